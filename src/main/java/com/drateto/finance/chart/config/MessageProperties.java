/*
 * Builds one shared Properties table of message strings, loaded on first use. loadMessages fills
 * it once from the raw resource chart_message and then overlays key;value lines from the
 * app-private file MSG.txt, so a key in that file replaces the resource value. Later calls return
 * the cached table and ignore the context. getMessages only returns the table and throws
 * NullPointerException until loadMessages has run. The helper methods read and decode bytes and
 * swallow I/O errors, so a missing source just leaves fewer entries.
 */
package com.drateto.finance.chart.config;

import android.content.Context;
import android.os.Build;

import com.drateto.techniquediagram.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class MessageProperties
{
	/**
	 * Shared cache that stays null until the first loadMessages call; every access goes through
	 * synchronized static methods.
	 */
	private static Properties messages = null;

	public static synchronized Properties getMessages()
	{
		if (messages == null)
			throw new NullPointerException("MessageProperties not init. You must do initMessageProperties first.");
		return messages;
	}

	public static synchronized Properties loadMessages(Context context)
	{
		// A null context is accepted only once the table exists, since the context is needed just
		// for loading.
		if (messages == null && context == null)
			throw new NullPointerException("MessageProperties not init. Null context found.");
		if (messages == null)
		{
			messages = new Properties();
			loadRawResource(context, R.raw.chart_message, messages);

			byte[] buffer = readFileBytes(context, "MSG.txt");
			if (buffer != null)
			{
				String msg = toUtf8String(buffer);
				// Each CRLF-separated record must split on ';' into exactly two parts: "k;v" sets
				// k, while "k;v;w" or "k" is skipped.
				String[] records = msg.split("\r\n");
				for (int i = 0; i < records.length; i++)
				{
					String[] keyValue = records[i].split(";");
					if (keyValue.length == 2)
					{
						messages.setProperty(keyValue[0], keyValue[1]);
					}
				}
			}
		}
		return messages;
	}

	private static void parseProperties(Properties defaultMessage, String msgMsg)
	{
		// Used below API 9: each CRLF line is split at its first '=', so "a=b=c" sets a to "b=c";
		// lines without '=' are skipped.
		String[] messages = msgMsg.split("\r\n");
		for (int i = 0; i < messages.length; i++)
		{
			int equalPos = messages[i].indexOf("=");
			if (equalPos != -1)
			{
				defaultMessage.setProperty(messages[i].substring(0, equalPos), messages[i].substring(equalPos + 1, messages[i].length()));
			}
		}
	}

	private static void loadRawResource(Context context, int resourceId, Properties properties)
	{
		InputStream resourcesStream = context.getResources().openRawResource(resourceId);
		// Properties.load(Reader) exists from API 9, which lets the resource be read as UTF-8
		// instead of the byte-stream default of ISO 8859-1.
		if (Build.VERSION.SDK_INT >= 9)
		{
			try
			{
				InputStreamReader reader = null;
				try
				{
					reader = new InputStreamReader(resourcesStream, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{}

				if (reader == null)
					properties.load(resourcesStream);
				else
					properties.load(reader);
			}
			catch (IOException e)
			{
			}
			finally
			{
				try
				{
					resourcesStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		else
		{
			try
			{
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int tempLength = 4096;
				byte[] temp = new byte[tempLength];
				while (true)
				{
					int readLength = resourcesStream.read(temp, 0, tempLength);
					if (readLength == -1)
					{
						break;
					}
					buffer.write(temp, 0, readLength);
				}
				String msg = toUtf8String(buffer.toByteArray());
				parseProperties(properties, msg);
			}
			catch (IOException e1)
			{
			}
			finally
			{
				try
				{
					resourcesStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public static byte[] readFileBytes(Context context, String filename)
	{
		try
		{
			FileInputStream fis = context.openFileInput(filename);

			// available() is taken as the whole file length and one read fills the buffer; a
			// missing file throws FileNotFoundException, so the method returns null.
			final int bufferLength = fis.available();
			byte[] buffer = new byte[bufferLength];
			fis.read(buffer);
			fis.close();
			return buffer;
		}
		catch (IOException | NullPointerException e)
		{
			return null;
		}
	}

	public static String toUtf8String(final byte[] buffer)
	{
		String ret = null;
		if (buffer != null)
		{
			ret = decodeUtf8(buffer, 0, buffer.length);
		}
		return ret;
	}

	/**
	 * Decodes and trims the bytes; if decoding fails the result is an empty string.
	 */
	public static String decodeUtf8(byte[] buffer, int offset, int length)
	{
		String ret = "";
		try
		{
			ret = new String(buffer, offset, length, "UTF-8").trim();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
