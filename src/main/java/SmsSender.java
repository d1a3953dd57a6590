/*
 * Sends one SMS text message and implements Runnable so the send can run on its own thread.
 * Callers must call setAddress with a phone number and setPayload before run. run opens a message
 * connection to the address, sends the text and closes the connection. It prints any failure
 * instead of throwing.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    /**
     * run and closeConnection share this connection; run sets it to null before each send.
     */
    MessageConnection connection = null;

    private String address;

    private String payload;


    public SmsSender() {
    }

    public final void setAddress(String mobilePhoneNumber) {
        address = "sms://"+mobilePhoneNumber;
        System.out.println(address);
    }


    public final void setPayload(String s) {
        payload = s;
    }

    public final void run() {
        connection = null;

        try {
            connection = (MessageConnection)Connector.open(address);
            TextMessage msg =
                    (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(address);
            msg.setPayloadText(payload);
            connection.send(msg);
        } catch (Throwable t) {
            System.out.println("Send caught: ");
            t.printStackTrace();
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                System.out.println("Closing connection caught: ");
                e.printStackTrace();
            }
        }
    }


    public final void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
                // The field is cleared only after a successful close, so a failed close leaves it
                // set.
                connection = null;
            } catch (IOException e) {
                System.out.println("Closing connection caught: ");
                e.printStackTrace();
            }
        }
    }


}
