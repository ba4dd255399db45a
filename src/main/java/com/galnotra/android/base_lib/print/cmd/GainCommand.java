/*
 * Builds gain-related printer commands as GB18030 text in a byte vector. gainData appends its
 * query line to Command. cailData appends "CALI" to Command, then returns those bytes followed by
 * two bytes per calibration value and a CRLF. Neither method clears Command, so each output also
 * carries anything queued earlier until clrCommand runs.
 */
package com.galnotra.android.base_lib.print.cmd;

import log.Logger;
import com.talranex.uitils.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.lang3.ArrayUtils;

public class GainCommand {

	public GainCommand() 
	{
		Command = new Vector<Byte>();
	}

	/**
	 * Sizes the vector for 4096 bytes, growing by 1024 at a time.
	 */
	public GainCommand(int dwInDataNumber, int dwOutDataNumber, int dwRWTimeout) 
	{
		Command = new Vector<Byte>(4096,1024);
	}
		
    public void clrCommand()
    {
        Command.clear();
    }    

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
    
    /**
     * Encodes without touching Command; an empty string returns null, not an empty array.
     */
    private byte[] getStrToCommandBytes(String str) {
    	byte[] bs = null;
        if (!str.equals("")) {
            try {
                bs = str.getBytes("GB18030");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }            
        }
        return bs;
    }
	
	public Vector<Byte> getCommand() {
		return Command;
	}	
	
	/**
	 * The output holds the existing Command bytes, then "CALI", then element 1 and then element 0
	 * of each intToBytes2Bit result, then "\r\n". On an empty Command, three values give 4 + 6 + 2
	 * = 12 bytes. "CALI" stays in Command afterwards, so a second call without clrCommand repeats
	 * the prefix.
	 */
	public byte[] cailData(int [] data)
	{
		addStrToCommand("CALI");
		byte[] bytes=covert2(this.getCommand());
		// Sized for exactly two bytes per value.
		Vector<Byte> dataVectory = new Vector<Byte>(data.length*2,2);
		Logger.d("data.length * 2 ", data.length*2 );
		for (int i = 0; i < data.length; i++) {
			byte[] datas =ByteUtils.intToBytes2Bit(data[i]);
			Logger.d("转换字节码");
			Logger.d(Arrays.toString(datas) );
			dataVectory.add(datas[1]);
			dataVectory.add(datas[0]);
		}
		byte[] vector2 = covert2(dataVectory);
		Logger.d("数据字节码");
		Logger.d(Arrays.toString(vector2) );
		byte[] enter = getStrToCommandBytes("\r\n");
		// 合并数组
		byte[] operation_byte = ArrayUtils.addAll(bytes, vector2);
		operation_byte = ArrayUtils.addAll(operation_byte, enter);
		return operation_byte;

	}
	

	public void gainData()//查询增益数据
	{
		addStrToCommand("GAIN?\r\n");
	}
	
	
	public Vector<Byte> covert(byte[] printData)
	{
		Vector<Byte> v = new Vector<Byte>(printData.length);
		for (int i = 0; i < printData.length; i++) {
			v.add(printData[i]);
		}
		return v;
	}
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
	
	
	
	public Vector<Byte> Command = null;	

	private static final String DEBUG_TAG = "GainCommand";
}
