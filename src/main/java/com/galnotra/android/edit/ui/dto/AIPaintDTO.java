/*
 * Holds one entry of a multi-type list: its text or picture data, a load status, a task id and a
 * timestamp. Lombok generates the accessors, builder and constructors. getItemType hands back the
 * TYPE value so the list adapter can choose a layout for each entry.
 */
package com.galnotra.android.edit.ui.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talranex.data.NewAigcPictureItemDTO;
import com.talranex.data.NewAigcPictureRequestDTO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AIPaintDTO implements MultiItemEntity {
    /**
     * These are the values for TYPE. getItemType returns whichever value is stored, so a
     * receive-text, receive-image or send-text entry gets its own view.
     */
    public static final int TYPE_RECEIVE_TEXT = 0;
    public static final int TYPE_RECEIVE_IMAGE = 1;
    public static final int TYPE_SEND_TEXT = 2;

    /**
     * These are the values for status. The Lombok builder leaves an unset status at 0, which is
     * the same as STATUS_LOADING.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_RETRY = 3;

    private String avatar;
    private int TYPE;
    private String text;
    private List<NewAigcPictureRequestDTO> pictureRequestDTOS;
    private boolean isPaise;
    private int status;
    private long timestamp;
    private NewAigcPictureItemDTO data;
    private String taskId;

    @Override
    public int getItemType() {
        return this.TYPE;
    }
}
