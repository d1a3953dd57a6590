/*
 * Stand-in for a text SMS of the stand-in network in Connection.java: an address
 * "sms://number:port" and a text.
 */
package org.microemu.cldc.sms;

import java.util.Date;

public class TextMessage implements javax.wireless.messaging.TextMessage {

    private String address;
    private String payloadText;
    private final Date timestamp = new Date();

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getPayloadText() {
        return payloadText;
    }

    public void setPayloadText(String payloadText) {
        this.payloadText = payloadText;
    }
}
