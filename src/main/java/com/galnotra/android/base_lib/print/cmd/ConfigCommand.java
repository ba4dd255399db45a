/*
 * Builds printer configuration commands as CRLF-terminated text lines, encoded in GB18030 and
 * appended to one shared byte vector, Command. Each builder method records its cmdType constant
 * and appends its line, and timer and beep first read the int stored by setData. Lines pile up
 * across calls until clrCommand runs, and every convert method returns the whole vector as a byte
 * array. convertTimer and convertBeep also swap the trailing decimal text for one raw byte taken
 * from data at conversion time, so setData must come before both the builder and the conversion.
 */
package com.galnotra.android.base_lib.print.cmd;

import log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class ConfigCommand {
	
	public ConfigCommand() 
	{
		// Starts with room for 4096 bytes and grows by 1024 whenever it is full.
		Command = new Vector<Byte>(4096,1024);
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}


	public int getCmdType() {
		return cmdType;
	}
	public void setCmdType(int ct) {
		cmdType = ct;
	}
	public Vector<Byte> getCommand() {
		return Command;
	}
	
    public void clrCommand()
    {
        Command.clear();
    }    

    /**
     * An empty string appends nothing; otherwise its GB18030 bytes go after whatever Command
     * already holds, so earlier commands stay in front.
     */
    private void addStrToCommand(String str) {
        if (!str.equals("")) {
            byte[] bs = null;
            try {
                bs = str.getBytes("GB18030");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < bs.length; i++) {
                this.Command.add(bs[i]);
            }
        }
    }

	
	public void initialPrinter()
	{
		Logger.d(DEBUG_TAG,"INITIALPRINTER\r\n");
		setCmdType(cmdTypeInit);
		addStrToCommand("INITIALPRINTER\r\n");
	}

	public void selfTest()
	{
		Logger.d(DEBUG_TAG,"SELFTEST\r\n");
		setCmdType(cmdTypeSelfTest);
		addStrToCommand("SELFTEST\r\n");
	}

	public void battery()
	{
		Logger.d(DEBUG_TAG,"BATTERY?\r\n");
		setCmdType(cmdTypeBattery);
		addStrToCommand("BATTERY?\r\n");
	}

	public void config()
	{
		Logger.d(DEBUG_TAG,"CONFIG?\r\n");
		setCmdType(cmdTypeConfig);
		addStrToCommand("CONFIG?\r\n");
	}
	
	public void timer()
	{
		// The value is read now, so setData(30) gives "TIMER 30\r\n", and a negative value gets a
		// leading minus.
		String str ="TIMER "+getData()+"\r\n";
		Logger.d(DEBUG_TAG,str);
		setCmdType(cmdTypeTimer);
		addStrToCommand(str);
	}

	public void beep()
	{
		// Same form as timer, so setData(5) gives "BEEP 5\r\n"; unlike timer, nothing is logged.
		String str ="BEEP "+getData()+"\r\n";
		setCmdType(cmdTypeBeep);
		addStrToCommand(str);
	}

	/**
	 * Boxes each byte into a new vector sized to the input, and the input array is left unchanged.
	 */
	public Vector<Byte> covert(byte[] printData)
	{
		Vector<Byte> v = new Vector<Byte>(printData.length);
		for (int i = 0; i < printData.length; i++) {
			v.add(printData[i]);
		}
		return v;
	}
	/**
	 * Unboxes a snapshot of the vector in order; an empty vector gives an empty array.
	 */
	public byte[] covert2(Vector<Byte> v)
	{
		Byte[] array=v.toArray(new Byte[v.size()]); 
    	byte[] data = new byte[array.length];
    	for(int i=0;i<array.length;i++)
    	{
    		data[i]=array[i];
    	}
    	
    	return data;
	}
	
	/**
	 * Returns every byte built since the last clrCommand, from whichever commands produced them,
	 * and logs them as hex; convertPrintfTestPage, convertPrinter and convertBatteryCmd do the
	 * same.
	 */
	public byte[] convertBattery()
	{
		byte[] data=covert2(this.getCommand());
		Logger.d(DEBUG_TAG, ByteUtils.toHexString(data));
		return data;
	}
	
	public byte[] convertPrintfTestPage()
	{
		byte[] data=covert2(this.getCommand());
		Logger.d(DEBUG_TAG, ByteUtils.toHexString(data));
		return data;
	}

	
	public byte[] convertPrinter()
	{
		byte[] data=covert2(this.getCommand());
		Logger.d(DEBUG_TAG, ByteUtils.toHexString(data));
		return data;
	}
	
	/**
	 * Replaces the decimal text just before "\r\n" with one byte holding the low 8 bits of data. For
	 * "TIMER 30\r\n" that gives "TIMER " followed by 0x1E and "\r\n". An empty
	 * command throws on the negative index.
	 */
	public byte[] convertTimer()
	{
		byte[] data=covert2(this.getCommand());
		// Reads data again here, so the byte follows the current setData value even if it changed
		// after timer() built the text.
		int timer=this.getData();
		Logger.d(DEBUG_TAG, "data:"+timer);
		byte b=(byte) (timer&0xff);
		data=patchValue(data, b);
		Logger.d(DEBUG_TAG, ByteUtils.toHexString(data));
		Logger.d(DEBUG_TAG, Arrays.toString(data));
		return data;
	}
	
	/**
	 * Same patch as convertTimer: the text before "\r\n" becomes one byte beep & 0xff, so values over 255
	 * wrap, e.g. 300 gives 44.
	 */
	public byte[] convertBeep()
	{
		byte[] data=covert2(this.getCommand());
		int beep=this.getData();
		Logger.d(DEBUG_TAG, "data:"+beep);
		byte b=(byte) (beep&0xff);
		data=patchValue(data, b);
		Logger.d(DEBUG_TAG, ByteUtils.toHexString(data), Arrays.toString(data));
		return data;
	}

	/**
	 * Assumes data ends in "\r\n" and drops those two bytes, then walks back over digits and '-'
	 * to where the number starts. For "TIMER 30\r\n" (10 bytes), start goes 8, 7, 6 and stops at
	 * the space, which gives 9 bytes: "TIMER ", b, "\r\n". When several commands are queued, only
	 * the last number is replaced.
	 */
	private static byte[] patchValue(byte[] data, byte b)
	{
		int start=data.length-2;
		while (start>0 && ((data[start-1]>='0' && data[start-1]<='9') || data[start-1]=='-')) {
			start--;
		}
		byte[] out=new byte[start+3];
		System.arraycopy(data, 0, out, 0, start);
		out[start]=b;
		out[start+1]='\r';
		out[start+2]='\n';
		return out;
	}
	
	public byte[] convertBatteryCmd()
	{
		byte[] data=covert2(this.getCommand());
		Logger.d(DEBUG_TAG, ByteUtils.toHexString(data));
		return data;
	}

	/**
	 * Defaults to cmdTypeConfig (0). It is only stored and reported through getCmdType and
	 * toString, and the conversions never read it.
	 */
	private int cmdType=cmdTypeConfig;
	private int data = 0;
	/**
	 * Public and also returned by getCommand, so outside code can change the bytes that the
	 * convert methods read.
	 */
	public Vector<Byte> Command = null;

	/**
	 * One code for each builder, in order: config, initialPrinter, selfTest, battery, timer, beep.
	 */
	public  static final int cmdTypeConfig = 0;
	public  static final int cmdTypeInit = 1;
	public  static final int cmdTypeSelfTest = 2;
	public  static final int cmdTypeBattery = 3;
	public  static final int cmdTypeTimer = 4;
	public  static final int cmdTypeBeep = 5;

	private static final String DEBUG_TAG = "ConfigCommand";

    @Override
    public String toString() {
        // Shows Command as signed decimal bytes through covert2.
        return "ConfigCommand{" +
                "cmdType=" + cmdType +
                ", data=" + data +
                ", Command=" + Arrays.toString(covert2(Command)) +
                '}';
    }
}
