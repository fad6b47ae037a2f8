/*
 * Turns one received byte array into text on CheckInfoActivity's log view. It uses the activity's
 * byteValue, byteHex and message fields as shared state, so message keeps growing across runs and
 * the view always shows the whole accumulated text.
 */
package com.renvario.lqs.ui;

import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.core.CommandTarget;

import java.util.UUID;

class CheckInfoHexDumpTask implements Runnable
{
    final CheckInfoActivity activity;
    private final UUID uuid;
    private final byte[] data;

    CheckInfoHexDumpTask(CheckInfoActivity activity, UUID uuid, byte[] data)
    {
        this.activity = activity;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public void run()
    {
        // Any other UUID, or a payload of 6 bytes or fewer, changes nothing.
        if ((this.uuid.equals(CommandTarget.RESPONSE_UUID)) && (this.data.length > 6)) {
            // Append every byte after the first as a hex line
            for (int j = 1; j < this.data.length; j++) {
                // Masking with 0xFF gives 0 to 255, so byte -1 becomes 255 and prints "ff", not
                // "ffffffff". There is no zero padding, so 0x05 prints "5".
                activity.byteValue = (this.data[j] & 0xFF);
                activity.byteHex = Integer.toHexString(activity.byteValue);
                activity.message = (activity.message + activity.byteHex + "\n");
            }
            // The view is looked up on every run and gets the full buffer, not just the new lines.
            TextView logText = (TextView)activity.findViewById(R.id.log_text);
            logText.setText(activity.message);
            return;
        }
    }
}
