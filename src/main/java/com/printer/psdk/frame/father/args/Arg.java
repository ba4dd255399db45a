package com.printer.psdk.frame.father.args;

import com.printer.psdk.frame.father.command.print.CommandClause;

import java.util.List;

/**
 * 指令参数：一条指令的头、字段及其前后追加的其他参数
 *
 * @param <T> 指令头类型（TSPL 为 String，ESC 为 byte[]）
 */
public interface Arg<T> {

    /** 指令头 */
    T header();

    /** 本参数生成的指令字段 */
    CommandClause clause();

    /** 含前置、本身（及换行）与追加字段的完整字段列表 */
    List<CommandClause> clauses();

    /** 本指令之后是否追加换行 */
    boolean newline();

    Arg<T> append(Arg<T> arg);

    Arg<T> prepend(Arg<T> arg);

    void clear();
}
