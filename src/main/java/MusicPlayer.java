/*
 * Plays bundled MIDI tracks 0 to 3 on a polling thread. request() only records the track id and
 * sets pending; run() takes the request on its next pass and then starts a new thread on itself,
 * so the check keeps repeating. play() restarts the current player when the same track is asked
 * for and that player is not closed; otherwise it closes the player and loads a new one. Tracks 1
 * and 3 loop, and playerUpdate closes the others at end of media; with soundEnabled false nothing
 * plays.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class MusicPlayer implements Runnable,PlayerListener{

	static boolean soundEnabled=true;
	private Player player;
	int currentTrack=-1;
	boolean pending=false;
	int requestedTrack=-1;
	boolean stopped=false;

	public MusicPlayer(){}

	private void load(String resourcePath,String mime){
		try{
			player=Manager.createPlayer(MusicPlayer.class.getResourceAsStream(resourcePath), mime);
			player.addPlayerListener(this);
			player.realize();
			player.prefetch();
		}catch(Exception e){
			System.out.println("abc"+e);
			pending=false;
		}
	}

	private void play(String resourcePath,String mime,int trackId){
		try{
			if(!soundEnabled)
				return;
			// State 0 is Player.CLOSED. Because currentTrack starts at -1 and run only passes 0 to
			// 3, the first request always reloads.
			if(trackId==currentTrack&&player.getState()!=0){
				player.stop();
				if(trackId==1||trackId==3)
					player.setLoopCount(-1);
				player.start();
			}else{
				// On the first call player is null, and close() swallows the resulting exception.
				close();
				load(resourcePath,mime);
				if(trackId==1||trackId==3)
					player.setLoopCount(-1);
				player.start();
				currentTrack=trackId;
			}
		}catch(Exception e){
			pending=false;
		}
	}

	public final void playerUpdate(Player player, String event,Object eventData){
		if(event=="endOfMedia"){
			if(currentTrack!=1 && currentTrack!=3) close();
		}
	}

	public final void close(){
		try{player.close();}catch(Exception e){}
	}

	public final boolean isStopped(){
		return stopped;
	}

	public final void request(int trackId){
		pending=true;
		requestedTrack=trackId;
	}

	public final void run(){
		if(pending){
			pending=false;
			switch(requestedTrack){
			case 0:
				play("/sound/opening.mid","audio/midi",0);
				break;
			case 1:
				play("/sound/instruction.mid","audio/midi",1);
				break;
			case 2:
				play("/sound/highscore.mid","audio/midi",2);
				break;
			case 3:
				play("/sound/background.mid","audio/midi",3);
				break;
			}
		}else if(requestedTrack==0){
			// With no request pending and track 0 requested, stopped records whether the player
			// has closed; with no player (sound off, or a failed first load) it stays false.
			stopped = player!=null&&player.getState()==0;
		}
		new Thread(this).start();
	}
}
