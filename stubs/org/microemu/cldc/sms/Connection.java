/*
 * Stand-in for the mobile network behind MicroEmulator's sms:// connections (MicroEmulator opens
 * org.microemu.cldc.<scheme>.Connection; the jsr-120 module's own one is empty). Messages travel
 * between phones running on this machine through a spool folder: a message for number N on port P
 * is a file in <spool>/N/P/ that holds the sender's number on its first line and the text after.
 * Settings: system property phone.number (this phone's own number, default 5550000) and
 * sms.spool (the folder, default <java.io.tmpdir>/phantomspider-sms).
 * "sms://number:port" opens a client that sends; "sms://:port" a server that receives.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private static long sequence = 0;

    private String number;
    private String port;
    private boolean closed;

    static String ownNumber() {
        return System.getProperty("phone.number", "5550000");
    }

    static File spool() {
        return new File(System.getProperty("sms.spool",
                new File(System.getProperty("java.io.tmpdir"), "phantomspider-sms").getPath()));
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        String target = name.startsWith("sms://") ? name.substring(6) : name;
        int colon = target.indexOf(':');
        Connection connection = new Connection();
        connection.number = colon == -1 ? target : target.substring(0, colon);
        connection.port = colon == -1 ? "" : target.substring(colon + 1);
        if (!connection.port.matches("[0-9]{1,5}")) {
            throw new IllegalArgumentException("invalid port in " + name);
        }
        return connection;
    }

    private boolean isServer() {
        return number.length() == 0;
    }

    private File inbox(String phone) {
        return new File(new File(spool(), phone), port);
    }

    /**
     * The type argument is ignored and a TextMessage is always returned; the real API gives a
     * binary message for BINARY_MESSAGE.
     */
    public Message newMessage(String type) {
        TextMessage message = new TextMessage();
        message.setAddress(isServer() ? null : "sms://" + number + ":" + port);
        return message;
    }

    public Message newMessage(String type, String address) {
        Message message = newMessage(type);
        message.setAddress(address);
        return message;
    }

    /**
     * This stub always returns 1, whatever the text length, while the real API counts the segments
     * a long text needs.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    public void send(Message message) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        String address = message.getAddress().substring(6);
        String to = address.indexOf(':') == -1 ? address : address.substring(0, address.indexOf(':'));
        File box = inbox(to);
        box.mkdirs();
        String name;
        synchronized (Connection.class) {
            name = System.currentTimeMillis() + "-" + ownNumber() + "-" + (sequence++);
        }
        File part = new File(box, name + ".part");
        FileOutputStream out = new FileOutputStream(part);
        try {
            String text = ((TextMessage) message).getPayloadText();
            out.write((ownNumber() + "\n" + (text == null ? "" : text)).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        if (!part.renameTo(new File(box, name + ".msg"))) {
            throw new IOException("cannot deliver to " + box);
        }
    }

    /** Blocks until a message for this phone's number and port is in the spool, oldest first. */
    public Message receive() throws IOException {
        if (!isServer()) {
            throw new IOException("a client connection does not receive");
        }
        File box = inbox(ownNumber());
        box.mkdirs();
        while (!closed) {
            String[] names = box.list((dir, file) -> file.endsWith(".msg"));
            if (names != null && names.length > 0) {
                Arrays.sort(names);
                File file = new File(box, names[0]);
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                file.delete();
                int newline = content.indexOf('\n');
                TextMessage message = new TextMessage();
                message.setAddress("sms://" + content.substring(0, newline) + ":" + port);
                message.setPayloadText(content.substring(newline + 1));
                return message;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        throw new InterruptedIOException("connection closed");
    }

    /** Arrivals are not announced to a listener: the game's listener ignores them and receive() blocks. */
    public void setMessageListener(MessageListener messageListener) throws IOException {
    }

    public void close() {
        closed = true;
    }
}
