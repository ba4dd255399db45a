/*
 * Lists print-history documents read from the local history database, filtered by type (PDF on
 * each start), sorted newest first and bound to a RecyclerView with checkboxes, keyword search and
 * a bottom bar for select-all, delete and print. Tapping a row or printing reads page images
 * cached under "history" by document code and opens them in PDFPreviewActivity. OperationHandler
 * runs a queue of documents: the head document is taken from cache or sent for conversion, and its
 * page URLs are downloaded one by one. The download and conversion callbacks step the queue with
 * message 2 (next image) and message 1 (next document), and the preview opens once both lists are
 * drained.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.CloudFilesBean;
import com.talranex.data.DocumentHistory;
import com.talranex.data.DocumentTypeBean;
import com.talranex.data.FileItem;
import com.talranex.data.FileItemBean;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.CodeEncoder;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.temp.database.DocumentHistoryDao;
import com.galnotra.android.edit.ui.temp.database.DocumentPrintHistoryDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.DateUtil2;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.decoration.SpacesItemDecoration;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;

import deviceinfo.AppInfo;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import toast.ToastUtils;

import util.StringUtils2;

public class PDFHistoryFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {
  /**
   * Rows the adapter shows, a filtered or searched subset of fileItemList; fileFiltering and
   * keywordSearch append to it, so callers clear it first.
   */
  private final List<FileItemBean> list = new ArrayList<>();
  /**
   * Page image files gathered for the preview; reset by pintPDF, appended to by the queue steps
   * and saveImage.
   */
  private List<File> imagePaths;
  protected ProgressDialog dialog;
  /**
   * Full sorted result of the last fileFiltering run, kept as the source that keywordSearch
   * filters from.
   */
  List<FileItemBean> fileItemList;
  private BaseQuickAdapter adapter;
  private RecyclerView recyclerView;
  private TextView tvDelete;

  private BaseTextView tvPrint;

  /**
   * 数据筛选
   */
  private ArrayList<DocumentTypeBean> titles;
  /**
   * 当前选中类型
   */
  private String selectedFileType;

  /**
   * 是否是搜索
   */
  private boolean isSearch;
  /**
   * 搜索关键词
   */
  private String keyword;
  /**
   * pdf 列表展示状态
   */
  private StateLayout stateLayout;
  /**
   * 当前启需要加载的文件
   */

  private List<String> pngUrlList;

  /**
   * 下载处理
   */
  public class OperationHandler extends Handler {
    /**
     * The handler is invoked by calling handleMessage directly, never by sending a message, so
     * each step runs at once on the calling thread inside the caller's stack.
     */
    public final WeakReference<PDFHistoryFragment> fragmentRef;
    public String pendingText = "";
    public String pendingKey = "";

    public OperationHandler(PDFHistoryFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      PDFHistoryFragment fragment = fragmentRef.get();
      if (fragment != null) {
        switch (msg.what) {
          // 逐张下载转换后的图片
          case 2:
            // Message 2 works on the head of pngUrlList but does not remove it; saveImage and
            // onDownloadFailure remove the head before dispatching the next 2. With URLs [u1, u2]
            // the steps are: download u1, saveImage drops u1, download u2, saveImage drops u2,
            // then an empty list moves on to the next document.
            if (pngUrlList.size() > 0) {
              String pngPath = pngUrlList.get(0);
              String key = (String) msg.obj;
              Logger.d("pngPath = " + pngPath);
              if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(key)) {

                OssFileManager.downloadAndSaveImage(fragment.requireActivity(), pngPath, PathUtils.getFileNameByPath(pngPath), key, PDFHistoryFragment.this);
              }

            } else {

              // With this document's images done, the head document is dropped and message 1
              // starts the next one.
              if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message message = new Message();
                message.what = 1;
                handler.handleMessage(message);

              } else {

                // Neither images nor documents remain, so the gathered pages go to the preview.
                fragment.dismissMessageDialog();
                openPrintPng(imagePaths);
              }
            }

            break;
          // 逐个处理选中的文档
          case 1:
            Logger.d("FILE_OPERATION operationFiles:" + operationFiles.size());
            // Message 1 handles the head of operationFiles, which stays in the queue until its
            // images are collected or its processing fails.
            if (operationFiles != null && operationFiles.size() > 0) {

              FileItemBean bean = operationFiles.get(0);
              Logger.d("FILE_OPERATION operationFiles absolutePath:" + bean.getOriginalName());

              // Converted pages are cached in the compress temp directory under a name derived
              // from the document code, so a document converted before skips conversion.
              String originalFileMD5 = OssFileManager.getFileName(bean.getCode());
              boolean cachedPDF = UriFileHelper.isPDFCache(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, originalFileMD5, "original");
              List<File> files = UriFileHelper.getCachedPDFImage(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, originalFileMD5);

              // Cache hit: its pages are appended, the bean is recorded, and the queue advances at
              // once without any network call.
              if (cachedPDF && files != null && files.size() > 0) {

                Logger.d("imagePaths:" + files.size());
                imagePaths.addAll(files);

                if (!fileItemBeans.contains(bean)) {
                  fileItemBeans.add(bean);
                }

                if (operationFiles != null && operationFiles.size() > 0) {

                  operationFiles.remove(0);
                  Message message = new Message();
                  message.what = 1;
                  handler.handleMessage(message);
                }

              } else {
                // A local document gets its id, size, code, timestamp, name and type code
                // refreshed from the file on disk before conversion; its code is the encoded
                // absolute path.
                if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL && bean.getFile() != null) {

                  bean.setFileItem(new FileItem(new File(bean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
                  bean.setId(bean.getId());
                  bean.setUrl(bean.getUrl());
                  bean.setFileSuffix(bean.getFileSuffix());
                  bean.setFileStatus(FileItemBean.STATUS_LOCAL);
                  bean.setFileSize(FileUtils.sizeOf(bean.getFile()));
                  bean.setCode(CodeEncoder.encode(bean.getFile().getAbsolutePath()));
                  bean.setCreateTimestamp(new File(bean.getFile().getAbsolutePath()).lastModified());
                  bean.setOriginalName(PathUtils.getFileNameByPath(bean.getFile().getAbsolutePath()));
                  bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(bean.getFile().getAbsolutePath())));
                }

                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                // The result arrives in onResult, or in one of the failure callbacks, which
                // continue the queue.
                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), bean, PDFHistoryFragment.this);
              }

            } else {
              // The queue is empty, so whatever was gathered is opened.
              openPrintPng(imagePaths);
              fragment.dismissMessageDialog();
            }
            break;
        }
      }
    }
  }

  /**
   * Document queue for the conversion pipeline; index 0 is always the document in progress.
   */
  private List<FileItemBean> operationFiles;

  private OperationHandler handler = new OperationHandler(this);

  /**
   * 多选
   */
  private CardView cvFileControl;
  private TextView tvCount;
  private AppCompatCheckBox ivSelectAll;

  @Override
  public void onClick(View view) {

  }


  @Override
  public void dismissMessageDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /**
   * Builds the list screen once: the layout, divider, adapter with row binding and click handling,
   * footer and bottom selection bar; the data is loaded later by onFragmentStartLazy.
   */
  @Override
  public void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    setContentView(R.layout.fragment_pdf_history);
    imagePaths = new ArrayList<>();

    recyclerView = findViewById(R.id.rv_list);
    stateLayout = findViewById(R.id.state_layout);


    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // The list is still empty here, so the empty view shows until the first load.
    updateEmptyState();


    SpacesItemDecoration itemDecoration = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
    itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
    recyclerView.addItemDecoration(itemDecoration);


    //初始化适配器
    adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
      @Override
      public void convert(@NonNull BaseViewHolder helper, FileItemBean fileItemBean) {
        RoundedRectangleImageView mAppImage = helper.getView(R.id.item_pdf_icon);
        setFileTypeImage(mAppImage, fileItemBean);


        CheckBox check_box = helper.getView(R.id.item_pdf_file_checkbox);
        // The shown name is the base name of the stored original name plus "." and the suffix,
        // e.g. "report" and "pdf" give "report.pdf".
        helper.setText(R.id.item_pdf_name, FilenameUtils.getName(fileItemBean.getOriginalName()) + "." + fileItemBean.getFileSuffix());
        helper.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(fileItemBean.getCreateTimestamp(), null));
        // Commons IO rounds down to whole units, e.g. 1536 bytes shows as "1 KB".
        helper.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(fileItemBean.getFileSize()));


        // The listener is set before setChecked below, so the isPressed guard is what keeps those
        // programmatic changes from counting as user taps.
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.isPressed()) {

              // The position is looked up from the bean rather than the holder, and it indexes
              // list directly.
              int position = adapter.getItemPosition(fileItemBean);
              Logger.d("position:" + position + "isChecked:" + isChecked);
              if (isChecked) {
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
              } else {
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
              }

              isShowBottomManager();

              // Posted, so the row refresh and count update run after this checkbox callback has
              // returned.
              HANDLER.post(new Runnable() {
                @Override
                public void run() {
                  adapter.notifyItemChanged(position);
                  updateSelectedCount(false);

                }
              });
            }
          }
        });

        // VISIBLE and INVISIBLE both show an unchecked box, and CHECKED shows a ticked one; any
        // other status leaves the recycled checkbox as it was.
        if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
          check_box.setVisibility(View.VISIBLE);
          check_box.setChecked(false);
        } else if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
          check_box.setVisibility(View.VISIBLE);
          check_box.setChecked(true);
        }
      }
    };
    adapter.setAnimationEnable(true);
    adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();

    adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null));
    // A tap opens the row's cached pages; if none are cached, the history record is deleted and
    // the PDF list is reloaded.
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
        list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);

        // Remembered so setDocumentHistory can pass this row's name to the preview.
        fileItemBean = list.get(position);
        showMessageDialog(com.talranex.resources.R.string.loading);

        String cacheCode = list.get(position).getCode();
        boolean pdfCache = UriFileHelper.isPDFCache(mContext, "history", cacheCode, "");
        List<File> pdfImages = UriFileHelper.getCachedPDF(mContext, "history", cacheCode);

        if (pdfCache && pdfImages != null && pdfImages.size() > 0) {

          Logger.d("imagePaths:" + pdfImages.size());
          openPrintPng(pdfImages);


        } else {

          ToastUtils.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
          dismissMessageDialog();
          //删除数据库重新加载
          DocumentPrintHistoryDB.getInstance(mContext)
              .tempDao()
              .deleteTemplateByName(cacheCode);

          // Cleared because fileFiltering appends to list rather than replacing it.
          list.clear();
          fileFiltering("pdf");
        }


      }
    });

    initBottomManager();

  }


  /**
   * Reloads the PDF history each time the fragment starts, clearing first so rows are not doubled.
   */
  @Override
  public void onFragmentStartLazy() {
    super.onFragmentStartLazy();

    list.clear();
    fileFiltering("pdf");
  }

  /**
   * 文件类型筛选
   */
  private void fileFiltering(String fileType) {

    // Builds beans from history records, keeps those matching fileType by suffix, sorts them
    // newest first, stores the result in fileItemList, then appends it, or its search matches, to
    // list.
    List<FileItemBean> listFiles = new ArrayList<>();
    DocumentHistoryDao documentHistoryDao = DocumentPrintHistoryDB.getInstance(mContext)
        .tempDao();


    List<DocumentHistory> savesNumber;
    // With automatic clearing on, only the newest SavesNumber records are read; otherwise all are.
    boolean automaticClearing = PreferenceStore.getInstance().getBoolean("automaticClearing");
    int savesNumberInt = PreferenceStore.getInstance().getInt("SavesNumber");

    if (automaticClearing) {
      savesNumber = documentHistoryDao.findLatestNDocumentHistory(savesNumberInt); // 指定 N 值
    } else {
      savesNumber = documentHistoryDao.findAllDocumentHistory();
    }

    for (int k = 0; k < savesNumber.size(); k++) {

      // Every history record becomes a cloud-status bean with no File and its checkbox in VISIBLE
      // state.
      FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
      FileItemBean historyItemBean = new FileItemBean(null, fileItem);

      DocumentHistory documentHistory = savesNumber.get(k);

      historyItemBean.setId(documentHistory.getFileId());
      historyItemBean.setCode(documentHistory.getCode());

      historyItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
      // Stored suffixes may carry a dot, e.g. ".pdf" becomes "pdf", so the equality checks below
      // match.
      historyItemBean.setFileSuffix(removeDots(documentHistory.getFileSuffix()));
      historyItemBean.setUrl(documentHistory.getUrl());
      historyItemBean.setOriginalName(documentHistory.getOriginalName());
      historyItemBean.setCreateTimestamp(documentHistory.getCreateTimestamp());
      historyItemBean.setFileType(documentHistory.getFileType());
      historyItemBean.setFileSize(documentHistory.getFileSize());

      // Type keys are compared case-sensitively ("all", "pdf", "word", "ppt", "Excel", "txt"), and
      // any other key adds nothing, so the list comes out empty.
      if (fileType.equals("all")) {

        if (!listFiles.contains(historyItemBean)) {
          listFiles.add(historyItemBean);
        }
      } else if (fileType.equals("pdf")) {

        if (!StringUtils2.isEmpty(historyItemBean.getFileSuffix()) && historyItemBean.getFileSuffix().equals("pdf")) {

          if (!listFiles.contains(historyItemBean)) {
            listFiles.add(historyItemBean);
          }
        }
      } else if (fileType.equals("word")) {

        if (historyItemBean.getFileSuffix().equals("doc") || historyItemBean.getFileSuffix().equals("docx") ||
            historyItemBean.getFileSuffix().equals("dotx") || historyItemBean.getFileSuffix().equals("dot")) {

          if (!listFiles.contains(historyItemBean)) {
            listFiles.add(historyItemBean);
          }
        }
      } else if (fileType.equals("ppt")) {

        if (historyItemBean.getFileSuffix().equals("pptx") || historyItemBean.getFileSuffix().equals("ppt")) {

          if (!listFiles.contains(historyItemBean)) {
            listFiles.add(historyItemBean);
          }
        }
      } else if (fileType.equals("Excel")) {

        if (historyItemBean.getFileSuffix().equals("xltx") || historyItemBean.getFileSuffix().equals("xlt") ||
            historyItemBean.getFileSuffix().equals("xls") || historyItemBean.getFileSuffix().equals("xlsx") ||
            historyItemBean.getFileSuffix().equals("csv")) {

          if (!listFiles.contains(historyItemBean)) {
            listFiles.add(historyItemBean);
          }
        }
      } else if (fileType.equals("txt")) {

        if (historyItemBean.getFileSuffix().equals("txt")) {
          if (!listFiles.contains(historyItemBean)) {
            listFiles.add(historyItemBean);
          }
        }
      }
    }

    // Both branches give descending creation time, e.g. timestamps 100, 300, 200 become 300, 200,
    // 100.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      listFiles.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
    } else {
      Collections.sort(listFiles, (file1, file2) -> Long.compare(file2.getCreateTimestamp(), file1.getCreateTimestamp()));
    }

    fileItemList = new ArrayList<>(listFiles);
    // 搜索
    if (isSearch) {
      for (FileItemBean s : fileItemList) {
        if (s.getFileStatus() == FileItemBean.STATUS_LOCAL) {
          // The keyword is not lower-cased here, so a keyword with capitals never matches. Local
          // files match on their File name, history entries on name and suffix joined with a dot,
          // as the row shows them.
          if (s.getFile().getName().toLowerCase().contains(keyword)) {
            list.add(s);
          }
        } else if (s.getFileStatus() == FileItemBean.STATUS_CLOUD) {
          if ((s.getOriginalName() + "." + s.getFileSuffix()).toLowerCase().contains(keyword)) {
            list.add(s);
          }
        }

      }
      isSearch = false;
    } else {

      // Appended, so list must have been cleared by the caller.
      ArrayList arrayList = new ArrayList(fileItemList);
      list.addAll(arrayList);
    }


    updateEmptyState();
    adapter.notifyDataSetChanged();
  }


  /**
   * Switches the state layout between empty and content views, based
   * on the current list.
   */
  private void updateEmptyState() {

    // Reads list only and does not refresh the adapter; callers notify it themselves.
    Logger.d("list.size" + list.size());

    if (list.isEmpty()) {

      stateLayout.showEmpty();
    } else {

      stateLayout.showContent();
    }
  }

  /**
   * 多选管理
   */
  private void initBottomManager() {


    // Wires the bottom bar: select-all, delete and print.
    cvFileControl = findViewById(R.id.control_delete_bottom);
    tvCount = findViewById(R.id.tv_selected_count);

    ivSelectAll = findViewById(R.id.iv_file_control);
    ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The guard matters because updateSelectedCount calls setChecked on this box, which would
        // otherwise re-enter this listener.
        if (buttonView.isPressed()) {

          ExcelUtils.updateCheckedStatus(list, isChecked);
          updateEmptyState();
          isShowBottomManager();
          adapter.notifyDataSetChanged();
          // Always true here, so a partial selection after a select-all tap does not untick the
          // box.
          updateSelectedCount(buttonView.isPressed());
        }
      }
    });

    tvDelete = findViewById(R.id.tv_delete);
    tvDelete.setOnClickListener(this);

    // This replaces the listener set just above, so a tap on delete opens the confirmation dialog
    // instead of reaching onClick.
    tvDelete.setOnClickListener(view -> {
      showDeleteDialog();
    });

    // 打印
    tvPrint = findViewById(R.id.tv_print);
    tvPrint.setVisibility(View.VISIBLE);

    tvPrint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pintPDF();
      }
    });
  }

  /**
   * Prints the selected items' pages, which are cached in the "history" directory by each item's
   * code, as a tapped row's are.
   */
  private void pintPDF() {

    // The selection is read from list, so only rows currently shown can be printed.
    List<FileItemBean> selectedFiles = ExcelUtils.getSelectedItem(list);

    showMessageDialog(com.talranex.resources.R.string.loading);
    operationFiles = new ArrayList<>(selectedFiles);

    imagePaths = new ArrayList<>();
    // With exactly one selection its bean is remembered, so the preview gets its name;
    // setDocumentHistory handles several selections itself.
    if (selectedFiles.size() == 1) {
      fileItemBean = selectedFiles.get(0);
    }

    // A selected document without cached pages adds nothing and is passed over without notice.
    for (FileItemBean fileItemBean : selectedFiles) {
      List<File> pdfImages = UriFileHelper.getCachedPDF(mContext, "history", fileItemBean.getCode());
      if (UriFileHelper.isPDFCache(mContext, "history", fileItemBean.getCode(), "") && pdfImages != null) {
        imagePaths.addAll(pdfImages);
      }
    }
    openPrintPng(imagePaths);

  }

  /**
   * Hides the loading dialog and starts the preview with the given pages and the document details.
   */
  private void openPrintPng(List<File> imagePathList) {
    dismissMessageDialog();

    Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
    Logger.d("openPrintPng" + imagePathList.toString());

    setDocumentHistory(intent, imagePathList);

    startActivity(intent);
  }

  private void setDocumentHistory(Intent intent, List<File> imagePathList) {
    Bundle extras = new Bundle();
    // The lists passed in are ArrayLists, which are serializable, so the cast holds.
    extras.putSerializable("png_path", (Serializable) imagePathList);
    extras.putInt("png_type_path", 2);

    List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);

    // With more than one selection the bean list is passed and reported; otherwise the single
    // remembered bean supplies a "name.suffix" title.
    if (selectedFiles.size() > 1) {

      extras.putSerializable("file_path", (Serializable) selectedFiles);

      UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);

    } else if (fileItemBean != null) {

      if (!StringUtils2.isEmpty(fileItemBean.getOriginalName())) {
        extras.putString("intent_print_history_path", fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix());
      }

      UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);

    }
    intent.putExtras(extras);
  }

  // 弹出删除确认对话框
  private void showDeleteDialog() {

    new MessageDialog.Builder(getActivity())
        .setTitle(com.talranex.resources.R.string.str_hint)
        .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
        // 确定按钮文本
        .setConfirm(com.talranex.resources.R.string.str_sure)
        .setCancel(getString(com.talranex.resources.R.string.str_cancel))
        .setCancelable(true)
        .setListener(new MessageDialog.OnListener() {

          @Override
          public void onConfirm(BaseDialog dialog) {

            // After deletion, selection mode is left, so every remaining row goes back to
            // INVISIBLE.
            deletePDFFile();
            controlBottomView(false);
          }

          @Override
          public void onCancel(BaseDialog dialog) {

          }
        })
        .show();

  }

  private void deletePDFFile() {

    // Each selected record is deleted from the database by code and removed from both lists, so a
    // later search cannot bring it back.
    List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);

    for (FileItemBean fileItemBean : selectedFiles) {

      DocumentPrintHistoryDB.getInstance(mContext)
          .tempDao()
          .deleteTemplateByName(fileItemBean.getCode());
      list.remove(fileItemBean);
      fileItemList.remove(fileItemBean);
    }

    adapter.notifyDataSetChanged();
  }

  public void isShowBottomManager() {

    // The bar shows only while at least one row is selected; hiding it also resets the count text.
    final boolean isContinue = ExcelUtils.isHasSelectedItem(list);

    Logger.d("isShowBottomManager:" + isContinue);

    if (isContinue) {
      cvFileControl.setVisibility(View.VISIBLE);
    } else {
      cvFileControl.setVisibility(View.GONE);
      updateSelectedCount(false);
    }
  }

  private void updateSelectedCount(boolean isClickSelectedAll) {

    // Counts CHECKED rows in list, e.g. 3 of 5 gives the select-all label with "(3)" and enables
    // delete, 5 of 5 also ticks select-all, and 0 shows the bare label with delete disabled.
    List<FileItemBean> itemBeans = new ArrayList<>();
    for (FileItemBean bean : list) {

      if (bean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
        itemBeans.add(bean);
      }
    }

    if (itemBeans.size() == 0) {
      tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
      tvDelete.setEnabled(false);
    } else {
      tvDelete.setEnabled(true);
      tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + itemBeans.size() + ")");

      if (itemBeans.size() == list.size()) {

        ivSelectAll.setChecked(true);
      } else if (!isClickSelectedAll) {
        ivSelectAll.setChecked(false);
      }
    }
  }

  private void controlBottomView(boolean clickFlag) {

    // true enters selection mode with every row unchecked but selectable (VISIBLE); false hides
    // the bar and sets every row to INVISIBLE.
    if (clickFlag) {
      cvFileControl.setVisibility(View.VISIBLE);
      for (FileItemBean bean : list) {
        bean.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
      }

      updateEmptyState();

      adapter.notifyDataSetChanged();
      updateSelectedCount(false);
    } else {
      cvFileControl.setVisibility(View.GONE);
      for (FileItemBean bean : list) {
        bean.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
      }
      updateEmptyState();

      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }


  @Override
  public void showClickFlag(boolean clickFlag) {
    super.showClickFlag(clickFlag);
    // The parent's selection-mode toggle is applied to this list's rows and bar.
    controlBottomView(clickFlag);
  }

  @Override
  public void getFileList(CloudFilesBean result, boolean isDismissDialog) {

  }

  @Override
  public void getFileListFail(String error, boolean isDismissDialog) {

    // The error text is shown as given and the loading dialog is closed.
    ToastUtils.show(error);
    dismissMessageDialog();
  }

  /**
   * 关键词搜索
   */
  public void keywordSearch(boolean isSearch, String s) {
    // The keyword is stored too, so the next fileFiltering run applies it once.
    this.isSearch = isSearch;
    this.keyword = s;

    //搜索文件名
    if (!fileItemList.isEmpty()) {

      // Filtering starts from fileItemList, not list, so each new keyword searches the full set; a
      // false flag or empty keyword restores every row, and an empty fileItemList leaves list
      // untouched.
      List<FileItemBean> newList = new ArrayList<>(fileItemList);
      list.clear();

      if (isSearch && !StringUtils2.isEmpty(s)) {
        for (FileItemBean bean : newList) {
          if ((bean.getOriginalName() + "." + bean.getFileSuffix()).toLowerCase().contains(s)) {
            list.add(bean);
          }
        }
      } else {
        ArrayList arrayList = new ArrayList<>(newList);
        list.addAll(arrayList);
      }

      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }

    }
  }



  @Override
  public void onTxtDocument(File txtFile) {

  }

  @Override
  public void onDownloadTxtSuccess(File txtDocument, FileItemBean fileItemBean) {

  }

  @Override
  public void onDownloadTxtFailure(String e) {

    // Callbacks may arrive off the main thread, so UI work is routed through runOnUiThreadSafe.
    runOnUiThreadSafe(new Runnable() {
      @Override
      public void run() {
        dismissMessageDialog();
        ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
      }
    });
  }

  @Override
  public void onDownloadFailure(String e, String fileId) {
    runOnUiThreadSafe(new Runnable() {
      @Override
      public void run() {
        dismissMessageDialog();

        ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
        // A failed image is dropped and the next URL is tried, so one bad page does not stop the
        // document.
        if (pngUrlList.size() > 0) {
          pngUrlList.remove(0);
          Message message = new Message();
          message.what = 2;
          message.obj = fileId;
          handler.handleMessage(message);

        } else {

          if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);

          } else {
            dismissMessageDialog();
            openPrintPng(imagePaths);
          }
        }

      }
    });
  }

  /**
   * Last tapped row or single printed selection; setDocumentHistory reads it for the preview
   * title.
   */
  private FileItemBean fileItemBean;
  /**
   * Documents whose pages have been gathered, each added once.
   */
  private List<FileItemBean> fileItemBeans = new ArrayList<>();

  @Override
  public void onResult(JSONArray jsonArray, FileItemBean fileItemBean) {

    // The image list accumulates across converted documents, so every document's pages reach the
    // preview.
    if (!fileItemBeans.contains(fileItemBean)) {
      fileItemBeans.add(fileItemBean);
    }

    Logger.d("转换成功 = " + jsonArray);

    showMessageDialog(com.talranex.resources.R.string.loading);

    if (imagePaths == null) {
      imagePaths = new ArrayList<>();
    }
    // Replaces the URL list with this document's pages; message 2 then downloads them in order.
    pngUrlList = jsonArrayToStringList(jsonArray);
    // An empty conversion result skips this document and advances the queue.
    if (!pngUrlList.isEmpty()) {

      Message message = new Message();
      message.what = 2;
      // The document code goes with each download as its key and comes back as fileId in
      // saveImage.
      message.obj = fileItemBean.getCode();
      handler.handleMessage(message);

    } else {
      ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
      Message message = new Message();
      message.what = 2;
      message.obj = fileItemBean.getCode();
      handler.handleMessage(message);
    }
  }

  public List<String> jsonArrayToStringList(JSONArray jsonArray) {
    List<String> stringList = new ArrayList<>();
    // Each element is read with getString, so ["a.png", "b.png"] becomes a two-item list in the
    // same order.
    for (int i = 0; i < jsonArray.size(); i++) {
      String item = jsonArray.getString(i);
      stringList.add(item);
    }
    return stringList;
  }

  @Override
  public void onFileConvertError(String errorMessage) {

    // A conversion error drops the head document and goes on with the queue, opening the preview
    // once it is empty.
    runOnUiThreadSafe(new Runnable() {
      @Override
      public void run() {

        dismissMessageDialog();
        ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
        if (operationFiles != null && operationFiles.size() > 0) {

          operationFiles.remove(0);
          Message message = new Message();
          message.what = 1;
          handler.handleMessage(message);

        } else {
          dismissMessageDialog();
          openPrintPng(imagePaths);
        }

      }
    });
  }

  @Override
  public void onFileConvertFailure(AppResponse result) {

    // Handled like onFileConvertError: the head document is dropped and the queue continues.
    runOnUiThreadSafe(new Runnable() {
      @Override
      public void run() {
        dismissMessageDialog();
        ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
        if (operationFiles != null && operationFiles.size() > 0) {

          operationFiles.remove(0);
          Message message = new Message();
          message.what = 1;
          handler.handleMessage(message);

        } else {
          dismissMessageDialog();
          openPrintPng(imagePaths);
        }

      }
    });
  }

  @Override
  public void onFileConversionTaskFailed(AppResponse result) {

    // As the other failures do, the failed document is dropped and the queue goes on.
    dismissMessageDialog();
    // Unlike the other failure callbacks, this one asks the user to upload again and runs
    // directly, not via runOnUiThreadSafe.
    ToastUtils.show(com.talranex.resources.R.string.str_please_upload_again);
    if (operationFiles != null && operationFiles.size() > 0) {
      operationFiles.remove(0);
      Message message = new Message();
      message.what = 1;
      handler.handleMessage(message);
    } else {
      openPrintPng(imagePaths);
    }
  }

  @Override
  public void onUploadDocument() {

  }

  @Override
  public void onDeleteSuccessful() {

    // Reruns the chosen type filter after a deletion, but only when a type has been set.
    runOnUiThreadSafe(new Runnable() {
      @Override
      public void run() {
        if (!StringUtils2.isEmpty(selectedFileType)) {
          fileFiltering(selectedFileType);
        }
      }
    });
  }

  public String getFileExtension(String filePath) {
    // 检查路径中是否包含点号
    if (filePath != null && filePath.lastIndexOf(".") != -1) {
      // 返回点号后面的字符，即文件后缀
      return filePath.substring(filePath.lastIndexOf(".") + 1);
    }
    return null; // 路径无效或者没有文件后缀
  }

  /**
   * Picks the row icon from the lowercased suffix: taken from the file path for local files and
   * from the stored suffix otherwise; an unlisted suffix leaves the background unchanged.
   */
  private void setFileTypeImage(RoundedRectangleImageView mAppImage, FileItemBean fileItemBean) {

    String fileSuffix = "";

    if (fileItemBean.getFile() != null) {

      fileSuffix = getFileExtension(fileItemBean.getFile().getAbsolutePath()).toLowerCase();
    } else {
      fileSuffix = fileItemBean.getFileSuffix().toLowerCase();
    }

    if (StringUtils2.isEmpty(fileSuffix)) {
      return;
    }

    if (fileSuffix.equals("pdf")) {

      // A PDF whose name contains the localized multi-file text gets the multi-file icon.
      if (fileItemBean.getOriginalName().contains(requireActivity().getString(com.talranex.resources.R.string.str_multi_file))) {

        mAppImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.icon_multifile));
      } else {
        mAppImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
      }
    } else if (fileSuffix.equals("xlsx") || fileSuffix.equals("xls") || fileSuffix.equals("csv")
        || fileSuffix.equals("xltx") || fileSuffix.equals("xlt")) {
      mAppImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
    } else if (fileSuffix.equals("doc") || fileSuffix.equals("docx") ||
        fileSuffix.equals("dot") || fileSuffix.equals("dotx")) {
      mAppImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
    } else if (fileSuffix.equals("ppt") || fileSuffix.equals("pptx")) {
      mAppImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
    } else if (fileSuffix.equals("txt")) {
      mAppImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
    }

  }

  public String removeDots(String fileSuffix) {
    // 检查输入字符串是否为空
    if (fileSuffix == null) {
      return null;
    }
    // 移除所有的点号
    return fileSuffix.replace(".", "");
  }

  @Override
  public void saveImage(File imageFile, String fileId) {

    // Called once per downloaded page; File equality compares paths, so the same file is not added
    // twice.
    if (!imagePaths.contains(imageFile)) {

      imagePaths.add(imageFile);
    }

    // The saved URL is removed, then message 2 either fetches the next one or, once the list is
    // empty, moves on to the next document.
    if (pngUrlList.size() > 0) {
      pngUrlList.remove(0);
      Message message = new Message();
      message.what = 2;
      message.obj = fileId;
      handler.handleMessage(message);

    } else {

      if (operationFiles != null && operationFiles.size() > 0) {

        operationFiles.remove(0);
        Message message = new Message();
        message.what = 1;
        handler.handleMessage(message);

      } else {
        dismissMessageDialog();
        openPrintPng(imagePaths);
      }

    }
  }

  @Override
  public void showMessageDialog(int msgId) {
    // The dialog is created once and cannot be cancelled; later calls return early while it is
    // showing or the activity is finishing, so the queue steps do not show it again.
    if (dialog == null) {
      dialog = new ProgressDialog(requireActivity());
      dialog.setCancelable(false);
    } else {

      if (requireActivity().isFinishing()) {

        return;
      } else if (dialog.isShowing()) {
        return;
      }
    }
    dialog.setMessage(getString(msgId));
    dialog.showLoading();
  }
}
