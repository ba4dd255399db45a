package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.printers.IPrinter;
import com.printer.psdk.frame.father.types.write.WriteOptions;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/** 打印机指令 SDK：压入指令参数、写入设备、读取回传数据 */
public interface _PSDK<_Self extends _PSDK, _Printer extends IPrinter> {

    List<String> authors();

    String sversion();

    Commander commander();

    ConnectedDevice connectedDevice();

    _Printer printer();

    Command command();

    _Self clear();

    _Self push(Arg arg);

    _Self push(Collection<Arg> args);

    _Self raw(Raw raw);

    _Self variable(String variable, Object value);

    WroteReporter write();

    WroteReporter write(WriteOptions options);

    byte[] read() throws IOException;

    byte[] read(ReadOptions options) throws IOException;
}
