import java.io.IOException;
import java.io.PrintStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Listens for SMS on a port named by SpiderCanvas.userName; each run does one blocking receive,
 * then starts a fresh thread for the next.
 */
public final class SmsReceiver
    implements Runnable, MessageListener
{

    private String senderAddress;
    private String messageText;
    private MessageConnection connection;
    boolean messageReceived;
    
    public final String getSender()
    {
        return senderAddress;
    }

    /**
     * Synchronized read that also clears the flag, so a message is seen by one take only.
     */
    public final synchronized String takeMessage()
    {
        messageReceived = false;
        return messageText;
    }

    public final void clearReceived()
    {
    	messageReceived = false;
    }

    public final boolean open()
    {
        // Opening is idempotent: an existing connection is reused.
        if(connection == null)
        {
            String s = "sms://:" + SpiderCanvas.userName;
            System.out.println("running ar " + s);
            try
            {
            	
                connection = (MessageConnection)Connector.open(s);
                connection.setMessageListener(this);
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                return false;
            }
            catch(SecurityException s1)
            {
                s1.printStackTrace();
                return false;
            }
            catch(Throwable t)
            {
                // Only this branch clears connection; the IOException and SecurityException paths
                // leave it as it was.
                connection = null;
                return false;
            }
        }
        return true;
    }

    public final void run()
    {
        // Without an open connection there is nothing to receive, and the listener stops.
        if(!open())
            return;

        Message message = null;
        try
        {
            if(connection != null)
            {
                // receive() blocks this thread until a message arrives.
                message = connection.receive();
                if(message != null && message instanceof TextMessage)
                {
                    String smstext = ((TextMessage)message).getPayloadText();
                    
                    String address = message.getAddress().substring(6);
                    String sendingAddr = null;
                    // Strips a trailing ":port" part if present.
                    sendingAddr = address.indexOf(":") != -1 ? address.substring(0, address.indexOf(":")) : address;
                    // Written under the lock that hasMessage and takeMessage read it under.
                    synchronized(this){
                    senderAddress = sendingAddr;
                    messageText = smstext;

                    // First-message handshake, only while handshakeDone is false and the text begins with
                    // "1"; an empty text throws here.
                    if( GameSettings.handshakeDone == false && 
			messageText.substring(0,1).equals("1") )
                    { 
                    messageText = messageText.substring(messageText.indexOf(" ")+1);

		    // Takes the second space-separated word; with no space after it, indexOf returns -1
		    // and substring throws.
		    GameSettings.rivalName = messageText.substring(0,messageText.indexOf(" "));
                    
                    if ( senderAddress.indexOf("+") == -1 )
                    {
                    	GameSettings.rivalNumber = GameSettings.rivalName;
                        System.out.println("without + "+ GameSettings.rivalNumber);
                    }
                    else
                    {
                    	// Removes the leading "+" then adds it back, so rivalNumber ends up as
                    	// the sender number with "+".
                    	senderAddress = senderAddress.substring(1);
                    	GameSettings.rivalNumber = "+" +senderAddress.substring(0,senderAddress.length());
                    	System.out.println("with + "+ GameSettings.rivalNumber);
                    }             
                        GameSettings.handshakeDone = true;
	                messageReceived = true;                        
                    }
	            else if ( GameSettings.handshakeDone == true )
	            {
		    	messageReceived = true;
	            }

	            // lastMessage and messageText get the full payload even when no flag was set.
	            GameSettings.lastMessage = ((TextMessage)message).getPayloadText();
                    messageText = ((TextMessage)message).getPayloadText();
                    }
                }
            }
        }  
        catch(IOException ex)
        {
            // The connection failed or was closed: the listener stops.
            return;
        }
        catch(RuntimeException ex)
        {
            // A text that the handshake cannot read is dropped.
        }
        
        // Re-arms by running a new thread on this object, one thread per message.
        new Thread(this).start();

    }

    public final void notifyIncomingMessage(MessageConnection messageconnection)
    {

    }
    
    public final synchronized boolean hasMessage()
    {
    	return messageReceived;
    }

    public final void close()
    {
        if(connection != null)
        {
            try
            {
                connection.close();
                connection = null;
            }
            catch(IOException ex)
            {
                System.out.println("Closing connection caught: ");
                ex.printStackTrace();
            }
        }
    }

    public SmsReceiver()
    {
        messageText = "";
        connection = null;
        messageReceived = false;
    }
}
