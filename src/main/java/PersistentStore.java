import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class PersistentStore
{
	static RecordStore store	= null;
	static boolean  opened = false;
	static String text = null;
	private final static void writeDefaultRecord()
	{
		String s = "A@0/B*0~C^0(D)0!E#0%F&0";
		text = s;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		//Create default record
		try
		{
			ds.writeUTF(s);
			byte [] record = bs.toByteArray();
			ds.close();
			store.addRecord(record, 0, record.length);
		}
		catch(Exception e)
		{
			closeStore();
		}
	}
	//Creates the record store file and writes the default record when the file does not yet exists
	static final void openStore()
	{
		try
		{
			store = RecordStore.openRecordStore("SwingingStore", true );

			byte[] stor;
			DataInputStream ds;
			// The store is opened before this check so store is set even on later calls, but
			// record 1 is read only on the first successful open.
			if (opened)
				return;
			//Store does not yet exists
			if (store.getNumRecords() == 0)
			{
				// In a fresh store the first added record gets ID 1, which the read below and
				// writeText use.
				writeDefaultRecord();
			}
			else
			{
				if ((stor = store.getRecord(1)) != null)
				{
					try
					{
						ByteArrayInputStream as = new ByteArrayInputStream(stor);
						ds = new DataInputStream(as);

						text = ds.readUTF();

						ds.close();

						if (text.equals(""))
						{
							text = "A@0/B*0~C^0(D)0!E#0%F&0";
							writeText(text);
						}
					}
					catch (IOException e){}
				}
			}
			opened = true;
		}
		catch (RecordStoreException rse)
		{
		}
	}
//Closes the Record store
	static final void closeStore()
	{
		if (store != null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch (RecordStoreException e) {}
			store = null;
		}
	}
	//Writes the string s into record 1
	static final void writeText(String s)
	{
		byte[] record;
		try
		{
			// writeUTF fails if the encoded string exceeds 65535 bytes; the record is then not
			// written, but text is still updated below.
			try
			{
			    ByteArrayOutputStream bs = new ByteArrayOutputStream();
			    DataOutputStream ds = new DataOutputStream(bs);
			    ds.writeUTF(s);
			    record = bs.toByteArray();
			    ds.close();
			}
			catch (IOException e)
			{
				throw new RecordStoreException();
			}
			// A closed store is opened only for this write and closed again.
			if (store == null)
			{
				openStore();
				store.setRecord(1, record, 0, record.length);
				closeStore();
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
		}
		catch (RecordStoreException rse) {}
		//Save whatever passed even if record store exception occured
		text = s;
	}
	//Returns the string that was stored previously
	static final String getText()
	{
		// Once opened is set, the cached text is returned without touching the store.
		if (!opened)
		{
			openStore();
			closeStore();
		}
		return text;
	}
}
//Class PersistentStore
