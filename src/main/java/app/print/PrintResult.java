package app.print;

/**
 * 一次打印机任务的结果：状态（1 成功）、说明、任务标记与类型、回传数据
 */
public class PrintResult {
    public int status;
    public String msg;
    public String tag;
    public String type;
    public byte[] data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** 任务标记即任务编号 */
    public String getTaskID() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
