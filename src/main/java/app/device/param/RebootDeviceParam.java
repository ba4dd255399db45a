/*
 * Carries a reboot argument that getParamData sends as one byte, keeping only the low 8 bits, so
 * 300 becomes 44.
 */
package app.device.param;

public class RebootDeviceParam extends protocol.AppExecutors {
    public int param;
    public RebootDeviceParam(int param){
        this.param=param;
    }
    @Override
    public byte[] getParamData() {
        byte[] param = new byte[1];
        param[0] = (byte) this.param;
        return param;
    }

    @Override
    public String toString() {
        return "RebootDeviceParam{" +
                "param=" + param +
                '}';
    }
}
