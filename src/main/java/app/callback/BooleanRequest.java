/*
 * Creates a request whose result handler accepts any command: it returns 0 from hasResult and maps
 * every command to true.
 */
package app.callback;

import app.model.DeviceCommand;

import app.listener.KeepName;

import app.request.ResultHandler;

public class BooleanRequest extends BaseRequest<Boolean> {

    public BooleanRequest(String requestSign, KeepName<Boolean> callback) {
        super(requestSign, callback, new ResultHandler<Boolean>() {
            @Override
            public int hasResult(DeviceCommand command) {
                return 0;
            }

            @Override
            public Boolean handleResult(DeviceCommand command) {
                // The command contents are ignored, so the callback only receives true.
                return true;
            }
        });
    }
}
