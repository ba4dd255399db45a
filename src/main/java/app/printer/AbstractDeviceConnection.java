/*
 * Adds device-name verification and result delivery on top of ConnectionBase. checkDevName queues
 * a name query whose ResponseCallback can call retryCheckDevName. That method counts attempts in
 * devNameRetries and disconnects when the count reaches five. Print outcomes are wrapped in
 * PrintResult objects and posted to the main-thread handler as ResultTask instances, tagged 1 for
 * send results and 2 for read results. Subclasses supply addTask to queue jobs.
 */
package app.printer;

import com.galnotra.base.utils.NativeUtil;
import sdkutils.MainHandler;
import app.callback.PrinterDevice;
import app.print.PrintJob;
import app.print.PrintResult;

public abstract class AbstractDeviceConnection extends ConnectionBase {


	/**
	 * 设备名校验的尝试次数
	 */
	public int devNameRetries = 0;

	public PrinterDevice taskCallback;

	/**
	 * 设备名校验重试，累计到第5次时判定设备不受支持并断开连接
	 *
	 * @param connection
	 * @param cmd
	 * @param listener
	 */
	public static void retryCheckDevName(AbstractDeviceConnection connection, byte[] cmd, DevCheckListener listener) {
		// The counter runs 1 for the first query, then 2, 3 and 4 on resends; reaching 5 fails, so
		// at most four queries are sent. The listener must be a PrinterCommander or the cast
		// throws.
		if (++connection.devNameRetries == 5) {
			PrinterCommander commander = (PrinterCommander) listener;
			commander.connection.onConnectFailed("check Dev info failed! The SDK does not support this device!");
			commander.connection.disconnect_SDK("校验设备名称失败，SDK主动断开连接. msg :"
					.concat("check Dev info failed! The SDK does not support this device!"));
			return;
		}
		connection.addTask(cmd, "Dev name", null, false, new ResponseCallback(connection, cmd, listener));
	}

	/**
	 * 检查设备型号
	 *
	 * @param cmd
	 */
	public void checkDevName(byte[] cmd) {
		if (cmd == null) {// 如果没有校验命令直接返回
			onConnected();
			return;
		}
		// The returned instance is not kept; the call only makes sure the singleton exists.
		PrinterDeviceHelper.getInstance();
		// When NativeUtil.test31() returns true, the name query is skipped and the connection
		// counts as established at once.
		if (NativeUtil.test31()){
			onConnected();
			return;
		}
		final PrinterCommander commander = new PrinterCommander(this);
		devNameRetries = 1;
		this.addTask(cmd, "Dev name", null, false, new ResponseCallback(this, cmd, commander));
	}


	/**
	 * 通用出返回
	 *
	 * @param job
	 * @param status
	 * @param msg
	 */
	public void readCall(PrintJob job, int status, String msg) {
		// Nothing is posted unless the job asked for a reply or carries a callback; the argument 2
		// marks a read result, where sendCall passes 1.
		if (job.hasCall || job.callback != null) {
			PrintResult printResult = new PrintResult();
			printResult.setStatus(status);
			printResult.setMsg(msg);
			printResult.setTag(job.tag);
			printResult.setType(job.type);
			printResult.setData(job.content);
			MainHandler.getInstance().handler.post(new ResultTask(this,job.callback, job.hasCall, 2, printResult));
		}
	}

	/**
	 * 打印机错误液应答
	 *
	 * @param job
	 */
	public void readError(PrintJob job) {
		readCall(job, -1, "COMMAND_FAIL");
	}

	/**
	 * 打印机正常应答
	 *
	 * @param job
	 */
	public void readOK(PrintJob job) {
		readCall(job, 1, "COMMAND_OK");
	}

	/**
	 * 打印机液应答超时
	 *
	 * @param job
	 */
	public void readTimeOut(PrintJob job) {
		job.content = null;/* 超时没有任何回包数据 */
		readCall(job, -2, "read time out");
	}

	/**
	 * 发送结果回调
	 *
	 * @param job
	 * @param status
	 * @param msg
	 */
	public void sendCall(PrintJob job, int status, String msg) {
		if (job.hasCall || job.callback != null) {
			PrintResult result = new PrintResult();
			result.setStatus(status);
			result.setMsg(msg);
			result.setTag(job.tag);
			result.setType(job.type);
			result.data = job.content;
			MainHandler.getInstance().handler.post(new ResultTask(this,job.callback, job.hasCall, 1, result));
		}
	}

	public void setTaskCallback(PrinterDevice callback) {
		this.taskCallback = callback;
	}

	/**
	 * 处理一些未知响应数据，例如要书的主动上报
	 *
	 * @param data
	 */
	public void systemData(byte[] data) {
		// Status 0 separates unsolicited data from OK (1), error (-1) and timeout (-2) in the
		// posted result.
		PrintJob job = new PrintJob("SYSTEM", null, true, data, null);
		readCall(job, 0, "COMMAND_SYSTEM");
	}

	/**
	 * 添加一条打印数据
	 *
	 * @param printData       原始数据
	 * @param type            要发送格式
	 * @param transactionId   事务Id
	 * @param hasCall         是否要异步回包
	 * @param printerCallback 回调
	 */
	public abstract void addTask(final byte[] printData,
			final String type, final String transactionId, boolean hasCall,final PrinterDevice printerCallback);

}
