/*
 * Runnable that checks a received Bluetooth response and, for a version reply, shows the firmware
 * and software versions in the log-info activity's text views. A reply is accepted only if it
 * comes from the response UUID, is six bytes long, and is framed by 0xaa and 0xbb. Byte 1 selects
 * the kind of reply.
 */
package com.renvario.lqs.ui;

import android.util.Log;
import android.widget.TextView;

import com.renvario.lqs.R;
import com.renvario.lqs.core.CommandTarget;

import java.util.UUID;

/**
 * FirmwareVersionTask class implements Runnable
 */
class FirmwareVersionTask implements Runnable {

	private final UUID uuid;
	private final byte[] data;
	final LogInfoActivity activity;
	
	FirmwareVersionTask(LogInfoActivity activity, UUID uuid, byte[] data) {
		this.activity = activity;
		this.uuid = uuid;
		this.data = data;
	}
	
	/**
	 * To get version command task
	 */
	@Override
	public void run()
	{
		if(uuid.equals(CommandTarget.RESPONSE_UUID) &&
				data.length == 6 &&
				(data[0] & 0xff) == 0xaa &&
				(data[5] & 0xff) == 0xbb) {
			switch(data[1] & 0xff) {
				case 0xf9:

					// Each version byte is read unsigned and shown as its first two decimal digits
					// with a dot between them: 5 becomes "05" and then 0.5, 12 becomes 1.2, and
					// 123 becomes 1.2.
					String firmware = Integer.toString(data[2] & 0xff);
					String software = Integer.toString(data[3] & 0xff);
					Log.e("Hi", firmware);
					Log.e("Li", software);
					if(firmware.length() < 2)
						firmware = "0" + firmware;
					if(software.length() < 2)
						software = "0" + software;
					
					final String firmwareMajor = firmware.substring(0, 1);
					final String firmwareMinor = firmware.substring(1, 2);
					final String softwareMajor = software.substring(0, 1);
					final String softwareMinor = software.substring(1, 2);
					// Update firmware and software version
					((TextView)activity.findViewById(R.id.set_detai_firmware)).setText(firmwareMajor + "." + firmwareMinor);
					((TextView)activity.findViewById(R.id.set_detai_software)).setText(softwareMajor + "." + softwareMinor);
					
					break;
			}
		}
	}
}
