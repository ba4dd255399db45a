/*
 * Declares the command builders that each printer command set must turn into raw bytes. It also
 * provides a static classifier for printer replies, which looks only at the reply's length and a
 * few fixed byte positions. Nothing in the classifier depends on instance state.
 */
package printer2;

/** 打印命令协议（抽象基类）。 静态工具方法根据响应数据分类（SYSTEM / ERROR / OTHER）。 */
@SuppressWarnings("ALL")
public abstract class CommandBase {

  /** 获取设备名称 */
  public abstract byte[] getDeviceName();

  /** 创建页面 pageInit[0]:宽度 pageInit[1]:高度 */
  public abstract byte[] createPage(int[] pageInit);

  /** 纸张类型命令 */
  public abstract byte[] feedPaper(int value);

  /** 纸张类型命令（GAP / BLINE 文本或字节命令） */
  public abstract byte[] gapCommand(int value);

  /** 设置打印密度 */
  public abstract byte[] setDensity(int value);

  /** 设置打印密度（字节命令子类型 2） */
  public abstract byte[] setDensityCompact(int value);

  /** 设置打印速度 */
  public abstract byte[] setSpeed(float value);

  /**
   * 根据接收到的字节数组对响应分类。
   *
   * @param response 响应数据
   * @return SYSTEM / ERROR / OTHER
   */
  public static String classifyResponse(byte[] response) {
    // A null or empty reply counts as SYSTEM, not OTHER.
    if (response == null || response.length == 0) {
      return "SYSTEM";
    }
    // Lengths 1, 2, 4, 5 and 9 are settled entirely inside this switch. Only other lengths reach
    // the general checks below.
    switch (response.length) {
      case 1:
        return "OTHER";
      case 2:
        if (response[0] == (byte) 0xFF) {
          return "SYSTEM";
        } else if (response[0] == (byte) 0x45 && response[1] == (byte) 0x52) {
          return "ERROR";
        }
        return "OTHER";
      case 4:
        if (response[0] == (byte) 0x45
            && response[1] == (byte) 0x52
            && response[2] == (byte) 0x0D
            && response[3] == (byte) 0x0A) {
          return "ERROR";
        }
        return "OTHER";
      case 5:
        // Only the first three of the five bytes are compared; the last two may hold anything.
        if (response[0] == (byte) 0x1B && response[1] == (byte) 0x1F && response[2] == (byte) 0xFE) {
          return "SYSTEM";
        }
        return "OTHER";
      case 9:
        // A nine-byte reply is judged by its first two bytes alone.
        if (response[0] == (byte) 0xFA && response[1] == (byte) 0x01) {
          return "SYSTEM";
        }
        return "OTHER";
    }
    // 通用判断
    if (response[0] == (byte) 0x1B && response[1] == (byte) 0x1E && response[2] == (byte) 0x01) {
      return "SYSTEM";
    } else if (response[0] == (byte) 0x1A
            && response[1] == (byte) 0x02
            && response[response.length - 2] == (byte) 0x41
            && response[response.length - 1] == (byte) 0xA1) {
      return "SYSTEM";
    }
    return "OTHER";
  }
}
