package com.printer.psdk.frame.father.command;

import com.printer.psdk.frame.father.types.HexOutput;

import java.nio.charset.Charset;

/** 指令：同一内容的二进制、十六进制、文本与 Base64 形式 */
public interface _Command {

    byte[] binary();

    String hex(HexOutput hex);

    String hex();

    String string(Charset charset);

    String string();

    String base64();
}
