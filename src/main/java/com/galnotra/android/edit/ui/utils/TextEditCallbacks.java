/*
 * Connects the text-style panels to the edit canvas and switches which tool panel is visible. The
 * font and spacing listeners walk EditMainLayout's mViewParamList and apply the change to each
 * element marked as chosen. In table mode they also walk mViewList, reading mViewParamList at the
 * same index, send the change to chosen TableViewLayout views, and then call onOperationEdit.
 * Spacing events pass through dispatchTextSpace to updateTextSpace. showFrameByType hides all
 * twelve panels and then shows at most one.
 */
package com.galnotra.android.edit.ui.utils;

import android.view.View;

import com.galnotra.android.edit.ui.utils.Constant.PrintSubElement;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;

import callback.SpaceValueListener;
import callback.FontSelectListener;

public class TextEditCallbacks {

    public static void setFontSelectCallback(TextFontLayout textFontLayout, 
                                            EditMainLayout editMainLayout, 
                                            boolean isTable) {
        // A null panel means no listener is registered.
        if (textFontLayout != null) {
            textFontLayout.setCallBack(new FontSelectListener() {
                @Override
                public void onFontSelect(String fontLocalUrl, String fontName, boolean isVip) {
                    // setFont takes no index and runs once per chosen element, so three chosen
                    // elements call it three times with the same font.
                    if (editMainLayout != null && editMainLayout.mViewParamList != null) {
                        for (int i = 0; i < editMainLayout.mViewParamList.size(); i++) {
                            ViewParamsBean mViewParamsBean = editMainLayout.mViewParamList.get(i);
                            if (mViewParamsBean.isChoice()) {
                                mViewParamsBean.setVip(isVip);
                                mViewParamsBean.setFont(fontName);
                                editMainLayout.setFont(fontLocalUrl, fontName);
                            }
                        }
                    }
                    // The table pass reads mViewParamList by mViewList's index, so mViewParamList
                    // must be at least as long as mViewList, or get throws
                    // IndexOutOfBoundsException.
                    if (isTable) {
                        if (editMainLayout != null) {
                            if (editMainLayout.mViewList != null && editMainLayout.mViewParamList != null) {
                                for (int i = 0; i < editMainLayout.mViewList.size(); i++) {
                                    boolean b = editMainLayout.mViewParamList.get(i).isChoice();
                                    if (b) {
                                        View view = editMainLayout.mViewList.get(i);
                                        boolean isChoice = editMainLayout.mViewParamList.get(i).isChoice();
                                        if (isChoice && view instanceof TableViewLayout) {
                                            ((TableViewLayout) view).onFontSelect(fontLocalUrl, fontName, isVip);
                                        }
                                    }
                                }
                            }
                            // Runs once after the loop whenever table mode is on, even if no
                            // TableViewLayout was chosen.
                            editMainLayout.onOperationEdit();
                        }
                    }
                }
            });
        }
    }

    public static void setTextSpaceCallback(TextSpaceLayout textSpaceLayout, 
                                          EditMainLayout editMainLayout, 
                                          boolean isTable) {
        if (textSpaceLayout != null) {
            textSpaceLayout.setCallBack(new SpaceValueListener() {
                @Override
                public void onFontSpaceValueChange(float fontSpace, boolean fromUser) {
                    // Letter spacing and line spacing share one path; the final false selects
                    // letter spacing.
                    dispatchTextSpace(editMainLayout, isTable, fontSpace, fromUser, false);
                }

                @Override
                public void onLineSpaceValueChange(float lineSpace, boolean fromUser) {
                    // Here true selects line spacing.
                    dispatchTextSpace(editMainLayout, isTable, lineSpace, fromUser, true);
                }
            });
        }
    }

    /**
     * GONE removes the view from layout as well as hiding it, so hidden panels take no space; a
     * null view is skipped.
     */
    public static void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void showFrameByType(PrintSubElement viewType,
                                      View alignmentLayout,
                                      View textStyle,
                                      View textFontLayout,
                                      View mBarCodeMainLayout,
                                      View picture,
                                      View stateLayout,
                                      View mShapeViewLayout,
                                      View mLineStyleLayout,
                                      View serialMain,
                                      View mTableSizeLayout,
                                      View menuBarItemTime,
                                      View stateLayoutLogo
    ) {
        // Everything is hidden first so the previous panel never stays up; a type with no case
        // below leaves all twelve hidden.
        setViewVisibility(alignmentLayout, false);
        setViewVisibility(textStyle, false);
        setViewVisibility(textFontLayout, false);
        setViewVisibility(mBarCodeMainLayout, false);
        setViewVisibility(picture, false);
        setViewVisibility(stateLayout, false);
        setViewVisibility(mShapeViewLayout, false);
        setViewVisibility(mLineStyleLayout, false);
        setViewVisibility(serialMain, false);
        setViewVisibility(mTableSizeLayout, false);
        setViewVisibility(menuBarItemTime, false);
        setViewVisibility(stateLayoutLogo, false);

        // Switching on a null viewType throws NullPointerException.
        switch (viewType) {
            case ALIGNMENT:
                setViewVisibility(alignmentLayout, true);
                break;
            case TEXT:
                setViewVisibility(textStyle, true);
                break;
            case FONT:
                setViewVisibility(textFontLayout, true);
                break;
            case BARCODE:
            // Barcodes and QR codes share one settings panel.
            case QR_CODE:
                setViewVisibility(mBarCodeMainLayout, true);
                break;
            // MATERIAL shows stateLayoutLogo, while BORDER below shows stateLayout.
            case MATERIAL:
                setViewVisibility(stateLayoutLogo, true);
                break;
            case BORDER:
                setViewVisibility(stateLayout, true);
                break;
            case SHAPE:
                setViewVisibility(mShapeViewLayout, true);
                break;
            case LINE:
                setViewVisibility(mLineStyleLayout, true);
                break;
            case TABLE:
                setViewVisibility(mTableSizeLayout, true);
                break;
            case DATE_TIME:
                setViewVisibility(menuBarItemTime, true);
                break;
            case SERIAL_NUMBER:
                setViewVisibility(serialMain, true);
                break;
            default:
                break;
        }
    }


    /**
     * editMainLayout is dereferenced without a check, so it must be non-null here, unlike in the
     * font listener.
     */
    public static void updateTextSpace(EditMainLayout editMainLayout, 
                                       boolean isTable, 
                                       float wordSpace, 
                                       boolean fromUser, 
                                       boolean isLineSpace) {
        if (editMainLayout.mViewParamList != null) {
            for (int i = 0; i < editMainLayout.mViewParamList.size(); i++) {
                if (editMainLayout.mViewParamList.get(i).isChoice()) {
                    if (isLineSpace) {
                        // The flag is inverted: a slider change from the user passes false, and a
                        // programmatic change passes true.
                        editMainLayout.setLineSpacing(i, wordSpace, !fromUser);
                    } else {
                        editMainLayout.setWordSpace(i, wordSpace, !fromUser);
                    }
                }
            }
        }
        // Same table pass as for fonts, choosing the line or word spacing setter by isLineSpace.
        if (isTable) {
            if (editMainLayout.mViewList != null && editMainLayout.mViewParamList != null) {
                for (int i = 0; i < editMainLayout.mViewList.size(); i++) {
                    boolean b = editMainLayout.mViewParamList.get(i).isChoice();
                    if (b) {
                        View view = editMainLayout.mViewList.get(i);
                        boolean isChoice = editMainLayout.mViewParamList.get(i).isChoice();
                        if (isChoice && view instanceof TableViewLayout) {
                            if (isLineSpace) {
                                ((TableViewLayout) view).onSetTextLineSpace(wordSpace);
                            } else {
                                ((TableViewLayout) view).onSetTextWordSpace(wordSpace);
                            }
                        }
                    }
                }
            }
            editMainLayout.onOperationEdit();
        }
    }

    /**
     * Entry point used by the spacing listener; it forwards every argument unchanged.
     */
    public static void dispatchTextSpace(EditMainLayout editMainLayout, 
                                        boolean isTable, 
                                        float wordSpace, 
                                        boolean fromUser, 
                                        boolean isLineSpace) {
        updateTextSpace(editMainLayout, isTable, wordSpace, fromUser, isLineSpace);
    }
}
