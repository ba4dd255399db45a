/*
 * Flattens a clause list into one byte array at construction. Text clauses get their variables
 * substituted and are then encoded in the clause's own charset, binary and newline clauses are
 * copied as they are, and none clauses add nothing. The hex and string views both read that fixed
 * array.
 */
package com.printer.psdk.frame.father.command.print;

import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.types.HexOutput;
import com.printer.psdk.frame.toolkit.PVariableKit;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.List;
import java.util.Map;

/**
 * 默认指令实现类 */
class DefaultCommand extends Command
{

	/** 指令内容（二进制形式） */
	private final byte[] bytes;

	/**
	 * 默认指令实现类
	 * 
	 * @param clauses CommandClauses
	 * @param variables 变量集合
	 */
	public DefaultCommand(List<CommandClause> clauses, Map<String, Object> variables)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		for (CommandClause clause : clauses)
		{
			byte[] bytes;
			switch (clause.type())
			{
				case TEXT:
					// Substitution runs before encoding, so inserted variable values are encoded
					// in the clause's charset as well.
					bytes = PVariableKit.replace(clause.string(), variables).getBytes(clause.charset());
					out.write(bytes, 0, bytes.length);
					break;

				case BINARY:
				case NEWLINE:
					bytes = clause.binary();
					out.write(bytes, 0, bytes.length);
					break;

				case NONE:
				default:
					break;
			}
		}

		// The bytes are built once here, so later changes to the clause list or to the variables
		// do not alter this command.
		this.bytes = out.toByteArray();
	}

	@Override
	public byte[] binary()
	{
		return this.bytes;
	}

	@Override
	public String hex(HexOutput hex)
	{
		return hex.format(this.bytes);
	}

	@Override
	public String string(Charset charset)
	{
		CharsetDecoder decoder = charset.newDecoder();
		ByteBuffer bufferBytes = ByteBuffer.wrap(this.bytes);
		CharBuffer bufferChars = CharBuffer.allocate(bufferBytes.limit());

		// The decode result is ignored, and the flip makes the decoded chars readable by toString.
		decoder.decode(bufferBytes, bufferChars, true);
		((Buffer) bufferChars).flip();

		String string = bufferChars.toString();

		((Buffer) bufferChars).clear();
		((Buffer) bufferBytes).clear();

		return string;
	}
}
