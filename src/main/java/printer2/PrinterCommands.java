/*
 * Builds printer command bytes from a capability string that the constructor parses once into the
 * settings map. Each command method reads one setting. selectBytes or selectText then treats that
 * setting as an index into a list of compatible variants, or falls back to a variant chosen by
 * commandSet. The paper commands make their choices inline instead.
 */
package printer2;

import java.util.HashMap;

import com.talranex.uitils.ByteUtils;
import sdkutils.DesCipher;

/**
 * 打印机命令集。
 */
@SuppressWarnings("ALL")
public final class PrinterCommands extends CommandBase {

  // 命令集标识
  public String commandSet = "";
  // 解析后的设置缓存
  public final HashMap settings = new HashMap<String, String>();

  public PrinterCommands(String rawCommands) {
    // Input that is null or shorter than two characters leaves settings empty.
    if (rawCommands != null && rawCommands.length() >= 2) {

      // 解析命令集标识
      if (rawCommands.startsWith("")) {
        String commandPrefix = rawCommands.substring(2, 3);
        switch (commandPrefix) {
          case "1":
            commandSet = "";
            break;
          case "2":
            commandSet = "";
            break;
          case "3":
            commandSet = "";
            break;
        }
        rawCommands = rawCommands.substring(3);
      }

      // 解析 FACTORY_RESET 标记
      if (rawCommands.startsWith("AA")) {
        // The value is the third character, and all three characters are then dropped. For
        // example, "AA1..." stores "1" and parsing resumes after it.
        settings.put("FACTORY_RESET", rawCommands.substring(2, 3));
        rawCommands = rawCommands.substring(3);
      }

      // 解析 LEARN_LABEL 标记
      if (rawCommands.startsWith("")) {
        settings.put("learnLabel", rawCommands.substring(2, 3));
        rawCommands = rawCommands.substring(3);
      }

      // 解析剩余命令串
      for (int index = 0; index < rawCommands.length() - 2; ) {
        String opcode = "";
        try {
          opcode = rawCommands.substring(index, index + 1);
          if ("".equals(opcode)) {
            // 特殊处理：同时解析打印类型和压缩类型
            settings.put("printType", rawCommands.substring(index + 1, index + 2));
            settings.put("compressType", rawCommands.substring(index + 2, index + 4));
            index += 4;
          } else {
            switch (opcode) {
              case "A":
                opcode = "enablePrint";
                break;
              case "B":
                opcode = "disenablePrint";
                break;
              case "C":
                opcode = "fixedPoint";
                break;
              case "D":
                opcode = "backoffPaper";
                break;
              case "E":
                opcode = "forwardPaper";
                break;
              case "F":
                opcode = "printLinedots";
                break;
              case "G":
                opcode = "CreatePage";
                break;
              case "H":
                opcode = "setPaperType";
                break;
              case "I":
                opcode = "DENSITY";
                break;
              case "J":
                opcode = "setDensity";
                break;
              case "K":
                opcode = "SPEED";
                break;
              case "L":
                opcode = "setSpeed";
                break;
              case "M":
                opcode = "SELFTEST";
                break;
              case "N":
                opcode = "status";
                break;
              case "O":
                opcode = "btName";
                break;
              case "P":
                opcode = "deviceName";
                break;
              case "Q":
                opcode = "";
                break;
              case "R":
                opcode = "version";
                break;
              case "S":
                opcode = "btVersion";
                break;
              case "T":
                opcode = "btMAC";
                break;
              case "U":
                opcode = "PAPER_STATUS";
                break;
              case "V":
                opcode = "";
                break;
              case "W":
                opcode = "wifiMAC";
                break;
              case "X":
                opcode = "RFID";
                break;
              case "Y":
                opcode = "";
                break;
            }
            // Each ordinary entry is a letter followed by one value character, stored under the
            // mapped name. A letter outside the switch is stored under itself, and a repeated
            // letter overwrites the earlier value.
            settings.put(opcode, rawCommands.substring(index + 1, index + 2));
            index += 2;
          }
        } catch (Exception e) {
          // 解析异常忽略，不中断
        }
      }
    }
  }

  @Override
  public final byte[] getDeviceName() {
    // The four compatible entries match deviceName values 0 to 3. Entry 3 is null, so a value of 3
    // returns null.
    return selectText("deviceName", "", "", "", new String[]{"", "", "", null});
  }

  @Override
  public final byte[] createPage(int[] pageInit) {
    // pageInit[0] is the width and pageInit[1] the height. The first text variant multiplies both
    // by 8, so a 40 by 30 page sends "240 1" and "PAGE-WIDTH 320". The byte variant casts the
    // width to one byte. esc is null here, so the fallback returns null.
    return selectBytes("CreatePage", null,
            ("" + pageInit[1] * 8 + " 1\r\nPAGE-WIDTH " + pageInit[0] * 8 + "\r\n").getBytes(),
            ("SIZE " + pageInit[0] + "" + pageInit[1] + "").getBytes(),
            new byte[][]{new byte[]{0x1F, (byte) 0x90, 0x01, (byte) pageInit[0]}});
  }

  @Override
  public final byte[] feedPaper(int value) {
    // A setPaperType value of 1 or 2 overrides commandSet. Any other non-blank value falls through
    // to the checks below.
    String paperType = (String) settings.get("setPaperType");
    if (!ByteUtils.isBlank(paperType)) {
      if (paperType.equals("1")) {
        return new byte[]{0x1C, 0x25, (byte) value};
      } else if (paperType.equals("2")) {
        return buildPaperCommand((byte) 0x02, value);
      }
    }

    // 命令集标识按哈希值和内容匹配
    if (commandSet.hashCode() == 2584763 && commandSet.equals("")) {
      // Value 3 and any unlisted value share the zero-gap line.
      switch (value) {
        case 0:
          return "GAP 3.0 mm,0.0 mm\r\n".getBytes();
        case 1:
          return "GAP 0 mm,0 mm\r\n".getBytes();
        case 2:
          return "BLINE 3.0 mm,0.0 mm\r\n".getBytes();
        case 3:
        default:
          return "GAP 0 mm,0 mm\r\n".getBytes();
      }
    }
    return buildPaperCommand((byte) 0x01, value);
  }

  @Override
  public final byte[] gapCommand(int value) {
    // The mapping is shifted from feedPaper. Here type 1 gives the GAP and BLINE text, type 2 the
    // 0x1C 0x25 bytes, type 3 the type-1 byte command, and the fallback uses type 2.
    String paperType = (String) settings.get("setPaperType");
    if (!ByteUtils.isBlank(paperType)) {
      if (paperType.equals("1")) {
        String m;
        switch (value) {
          case 0:
            m = "GAP 3.0 mm,0.0 mm\r\n";
            break;
          case 1:
            m = "GAP 0 mm,0 mm\r\n";
            break;
          case 2:
            m = "BLINE 3.0 mm,0.0 mm\r\n";
            break;
          case 3:
          default:
            m = "GAP 0 mm,0 mm\r\n";
            break;
        }
        return m.getBytes();
      } else if (paperType.equals("2")) {
        return new byte[]{0x1C, 0x25, (byte) value};
      } else if (paperType.equals("3")) {
        return buildPaperCommand((byte) 0x01, value);
      }
    }
    return buildPaperCommand((byte) 0x02, value);
  }

  public static byte[] buildPaperCommand(byte type, int value) {
    byte action;
    // For example, type 2 with value 3 yields {0x1F, 0x80, 0x02, 0x40}. Values 1, negative and
    // above 3 all get 0x10.
    switch (value) {
      case 0:
        action = 0x20;
        break;
      case 2:
        action = 0x30;
        break;
      case 3:
        action = 0x40;
        break;
      case 1:
      default:
        action = 0x10;
        break;
    }
    return new byte[]{0x1F, (byte) 0x80, type, action};
  }

  @Override
  public final byte[] setDensity(int density) {
    // A setDensity value of 0 picks the "set density" text and 1 picks the three-byte command.
    // Byte variants truncate density to one byte.
    return selectBytes("setDensity", new byte[]{},
              new byte[]{0x1F, 0x70, 0x01, (byte) density},
              ("DENSITY " + density + "\r\n").getBytes(),
              new byte[][]{("set density " + density + "\r\n").getBytes(),
                      new byte[]{0x1C, 0x21, (byte) density}});
  }

  @Override
  public final byte[] setDensityCompact(int density) {
    // Identical to setDensity except the third byte is 0x02, and it reads the same setDensity
    // setting.
    return selectBytes("setDensity", new byte[]{},
              new byte[]{0x1F, 0x70, 0x02, (byte) density},
              ("DENSITY " + density + "\r\n").getBytes(),
              new byte[][]{("set density " + density + "\r\n").getBytes(),
                      new byte[]{0x1C, 0x21, (byte) density}});
  }

  @Override
  public final byte[] setSpeed(float speed) {
    // Only tsc and compatible[0] exist, so a setSpeed value other than 0 can return null. The
    // float prints as Java formats it, so 3 becomes "SPEED 3.0".
    return selectBytes("setSpeed", null, null, ("SPEED " + speed + "\r\n").getBytes(),
                    new byte[][]{("set speed " + speed + "\r\n").getBytes()});
  }
  // --- 工具 ---

  public final byte[] selectText(String key, String esc, String esl, String tsc, String[] compatible) {
    // The setting is matched as a decimal index into compatible. For example, value "2" returns
    // compatible[2] through DesCipher.decryptNative, and a null entry returns null undecrypted.
    // Otherwise commandSet picks esc, esl or tsc, with esc as the final fallback.
    String value = (String) settings.get(key);
    if (!ByteUtils.isBlank(value) && compatible != null && compatible.length > 0) {
      for (int i = 0; i < compatible.length; i++) {
        if (value.equals(String.valueOf(i))) {
          String item = compatible[i];
          return item == null ? null : DesCipher.decryptNative(item);
        }
      }
    }
    int hashCode = commandSet.hashCode();
    if (hashCode == 68949 && commandSet.equals("")) {
      return DesCipher.decryptNative(esc);
    }
    if (hashCode == 2075030 && commandSet.equals("")) {
      return DesCipher.decryptNative(esl);
    }
    if (hashCode == 2584763 && commandSet.equals("")) {
      return DesCipher.decryptNative(tsc);
    }
    return DesCipher.decryptNative(esc);
  }

  public final byte[] selectBytes(String key, byte[] esc, byte[] esl, byte[] tsc, byte[][] compatible) {
    String value = (String) settings.get(key);
    // A value that is no valid index, such as "5" against two entries, falls through to
    // commandSet. The chosen array is returned as is.
    if (!ByteUtils.isBlank(value) && compatible != null && compatible.length > 0) {
      for (int i = 0; i < compatible.length; i++) {
        if (value.equals(String.valueOf(i))) {
          return compatible[i];
        }
      }
    }
    int hashCode = commandSet.hashCode();
    if (hashCode == 68949 && commandSet.equals("")) {
      return esc;
    }
    if (hashCode == 2075030 && commandSet.equals("")) {
      return esl;
    }
    if (hashCode == 2584763 && commandSet.equals("")) {
      return tsc;
    }
    return esc;
  }
}
