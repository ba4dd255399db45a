/*
 * Turns spreadsheet and CSV files into lists of text rows for display, and supplies helpers for
 * lists of FileItemBean. parseFile is the main entry point. It sends a file to parseWorkbook or
 * getCSVData by the type FileTypeHelper reports, falling back to extension checks, and both
 * produce SheetData rows that begin with a row-number column. getExcelData builds on parseFile by
 * moving each sheet's first row into a header, while getCellValue is the cell-to-value conversion
 * shared by parseWorkbook, parseExcel and getExcelHeaders. Each FileItemBean helper that takes a
 * whole list branches on Android N, using streams or List.sort there and an explicit loop on older
 * releases.
 */
package com.galnotra.android.edit.ui.utils;

import toast.ToastUtils;

import log.Logger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talranex.data.FileItem;
import com.talranex.data.FileItemBean;
import com.talranex.data.SheetData;
import com.talranex.resources.R;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.CollectionUtils2;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Every member is static and the only fields are static finals. The one private helper,
 * closeQuietly, is how the readers release workbooks and streams.
 */
public class ExcelUtils {

    // File extensions and file types
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String ZIP = "zip";
    public static final String CSV = "csv";
    /**
     * Within this class only getExcelHeaders checks for XLT, and it opens such files with the HSSF
     * binary reader.
     */
    public static final String XLT = "xlt";

    /**
     * Maximum number of rows to parse
     */
    public static final int MAX_ROW = 500;

    public static final long MAX_SUPPORT_EXCEL_SIZE = 307200L;

    /**
     * Checks if the given file is a CSV file based on its extension.
     *
     * @param file The file to check.
     * @return true if the file is a CSV file, false otherwise.
     */
    public static boolean checkIfCSVFile(File file) {
        // A null file is rejected before any path lookup. Only the extension decides the answer,
        // compared without case. The FileTypeHelper type is fetched just for the log line, so a
        // .CSV name passes whatever its content.
        if (file == null) {
            return false;
        }
        String extension = FilenameUtils.getExtension(file.getAbsolutePath());
        Logger.d("fileType:" + FileTypeHelper.getInstance(ContextUtils.getContext()).getFileType(file) + "typeName:" + extension);
        return StringUtils.equalsIgnoreCase(extension, CSV);
    }

    /**
     * Checks if the given file is an Excel file based on its extension.
     *
     * @param file The file to check.
     * @return true if the file is an Excel file, false otherwise.
     */
    public static boolean checkIfExcelFile(File file) {
        // Two checks must both pass. The name must end in xls or xlsx, and the type FileTypeHelper
        // reports must be one of xls, xlsx, doc, docx or zip. For example, a book.xlsx whose
        // reported type is zip is accepted, while a book.csv is refused before its type is looked
        // up.
        if (file == null) {
            return false;
        }
        String extension = FilenameUtils.getExtension(file.getAbsolutePath());
        if (!XLS.equalsIgnoreCase(extension) && !XLSX.equalsIgnoreCase(extension)) {
            return false;
        }
        String fileType = FileTypeHelper.getInstance(ContextUtils.getContext()).getFileType(file);
        Logger.d("fileType:" + fileType + "\t\t" + "typeName:" + extension);
        // Also accept files with specific content types even if extension is not standard
        return XLS.equalsIgnoreCase(fileType)
                || XLSX.equalsIgnoreCase(fileType)
                || DOC.equalsIgnoreCase(fileType)
                || DOCX.equalsIgnoreCase(fileType)
                || ZIP.equalsIgnoreCase(fileType);
    }

    /**
     * Detects the encoding of the given file.
     *
     * @param filePath The path to the file.
     * @return The detected encoding, or "UTF-8" if unable to detect.
     */
    public static String detectFileEncoding(String filePath) {
        // The file is fed to the universalchardet detector in 4096-byte chunks. Reading stops at
        // end of file or as soon as the detector reports it has decided, so a large file need not
        // be read in full.
        byte[] buf = new byte[4096];
        UniversalDetector detector = new UniversalDetector(null);

        try (FileInputStream is = new FileInputStream(filePath)) {
            int nread;
            while ((nread = is.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            // dataEnd makes the detector settle on a guess from whatever it has seen, including
            // when the loop stopped early.
            detector.dataEnd();
        } catch (IOException e) {
            // A read failure is only printed, and the method goes on to the UTF-8 default check
            // below.
            e.printStackTrace();
        }

        // Return the default encoding "UTF-8" if unable to detect
        return detector.getDetectedCharset() == null ? "UTF-8" : detector.getDetectedCharset();
    }


    /**
     * Ensures that all rows in the given list of lists have the same length,
     * padding shorter rows with empty strings.
     *
     * @param data The list of lists to normalize.
     */
    public static void ensureEqualLength(ArrayList<ArrayList<String>> data) {
        // Find the maximum length
        int maxLength = 0;
        // Works in two passes. The first finds the widest row, and the second appends empty
        // strings until each row reaches that width. For rows of sizes 3 and 1, the second row
        // gets two "" entries. Rows are changed in place, and an empty list leaves maxLength at 0,
        // so nothing is padded.
        for (ArrayList<String> row : data) {
            if (row.size() > maxLength) {
                maxLength = row.size();
            }
        }
        Logger.d("maxLength:" + maxLength);
        // Pad shorter rows
        for (ArrayList<String> row : data) {
            while (row.size() < maxLength) {
                row.add("");
            }
        }
    }

    /**
     * Checks if the given Excel file is of version 95 or 4.0 based on its BIFF version.
     *
     * @param filePath The path to the Excel file.
     * @return true if the file is a 95 or 4.0 Excel file, false otherwise.
     */
    public static boolean excelVersionCheckerOld(String filePath) {
        // Returns true only when getBiffVersion reads exactly 0x500 from the file. A missing file,
        // an open error or any other value gives false.
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(new File(filePath));
                int getBiffVersion = getBiffVersion(fileInputStream);
                Logger.d("getBiffVersion:%d", getBiffVersion(fileInputStream));
                return getBiffVersion == 0x500;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.w("FileNotFoundException:%s  error:%s", filePath, e.getMessage());
                return false;
            }
        }
        return false;
    }


    /**
     * Keeps the items whose file status is STATUS_LOCAL, in their original order, in a new list;
     * the input list is not modified. java.util.stream arrived with Android N, which is why older
     * releases use the loop.
     */
    public static List<FileItemBean> filterFileItems(List<FileItemBean> rawDataList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return rawDataList.stream()
                    .filter(fileItem -> {
                        return isFileAvailable(fileItem);
                    })
                    .collect(Collectors.toList());
        } else {
            List<FileItemBean> newList = new ArrayList<>();
            for (FileItemBean fileItem : rawDataList) {
                if (fileItem.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    newList.add(fileItem);
                }
            }
            return newList;
        }
    }


    /**
     * 获取Excel文件的BIFF版本
     *
     * @param workBookInputStream Excel Workbook 流
     * @return 95 版本:0x500，未找到则返回 -1
     */
    public static int getBiffVersion(InputStream workBookInputStream) {
        // POIFS parses the input as an OLE2 compound document, so an xlsx zip package or any other
        // non-OLE2 input throws here and ends in the -1 return.
        try {
            POIFSFileSystem fs = new POIFSFileSystem(workBookInputStream);
            DirectoryEntry root = fs.getRoot();

            // The stream is looked up as "Workbook" first and "Book" second. When neither exists,
            // no header is read and -1 is returned.
            String streamName = "Book";
            if (root.hasEntry("Workbook")) {
                streamName = "Workbook";
            } else if (!root.hasEntry("Book")) {
                streamName = null;
            }

            if (streamName != null) {
                InputStream stream = fs.createDocumentInputStream(streamName);

                byte[] biffHeaderBytes = new byte[8];
                // Only the first 8 bytes of that stream are read. If a single read returns fewer,
                // control falls through to the final -1.
                if (stream.read(biffHeaderBytes) == 8) {
                    // Bytes 4 and 5 form a little-endian 16-bit value. Bytes 0x00 and 0x05 give
                    // 0x0500, the value excelVersionCheckerOld compares against.
                    int biffHeader = biffHeaderBytes[4] & 0xFF | (biffHeaderBytes[5] & 0xFF) << 8;
                    Logger.d("是否95版4.0 Excel文件:%b  Hex:%s",
                            (biffHeader == 0x500), HexUtils.str2HexStr(ByteUtils.int2BytesLow(biffHeader)) );
                    return biffHeader;
                }
            } else {
                System.out.println("无法找到 Workbook 或 Book 流！");
                return -1;
            }
        } catch (Exception e) {
            // Every exception, including a format error, maps to -1, the same result as a missing
            // stream.
            e.printStackTrace();
            return -1;
        }
        return -1;
    }


    /**
     * Reads the whole file as CSV in the detected encoding and returns it as one sheet, with index
     * 0, named after the file's base name. Fields split on every comma, so a comma inside quotes
     * still splits the field. Unlike parseWorkbook, no row cap is applied.
     */
    public static SheetData getCSVData(String excelFilePath, String excelFileName) {

        String encode = detectFileEncoding(excelFilePath);
        Logger.d("encode:" + encode);
        ArrayList<ArrayList<String>> data = new ArrayList<>();

        // 用于处理CSV文件
        File csvFile = new File(excelFilePath);


        // 初始化文件读取器
        try (FileInputStream fis = new FileInputStream(csvFile);
             InputStreamReader reader = new InputStreamReader(fis, Charset.forName(encode));
             BufferedReader bufferedReader = new BufferedReader(reader)) {

            String line;
            int rowNum = 0;
            // 逐行读取CSV文件内容
            while ((line = bufferedReader.readLine()) != null) {

                // 按逗号拆分字段
                String[] ItemProps = StringUtils.splitPreserveAllTokens(line, ',');
                Logger.d(Arrays.toString(ItemProps));
                // 第一列写入行号
                ArrayList<String> row = new ArrayList<>(Arrays.asList(ItemProps));
                // splitPreserveAllTokens keeps empty fields, so a line "a,,b" at row number 3
                // becomes ["a", "", "b"], and with its number in front ["3", "a", "", "b"]. An
                // empty line yields no fields, leaving just the number. Numbers count lines from
                // 0, the first line included.
                row.add(0, String.valueOf(rowNum));
                // 将解析到的数据行添加到列表中
                data.add(row);

                rowNum++;
            }

        } catch (IOException e) {
            // A read failure discards everything read so far and returns null, which parseFile
            // passes on to its caller.
            Logger.e(e.getLocalizedMessage());
            return null;
        }

        // Padding after reading gives every row the width of the widest line, so short lines still
        // line up with the longer ones.
        ensureEqualLength(data);

        // FilenameUtils.getBaseName drops the folders and the extension, so "data/report.csv"
        // gives the sheet name "report".
        SheetData.SheetBean bean = new SheetData.SheetBean(0, FilenameUtils.getBaseName(excelFileName), data);

        final List<SheetData.SheetBean> list = new ArrayList<>();
        list.add(bean);
        return new SheetData(list);
    }

    /**
     * 获取 Excel 文件的标准扩展名
     *
     * @param file Excel 文件
     * @return 标准扩展名（xls、xlsx）或 unknown（未知格式）
     */
    public static String getExcelFormatNew(File file) {
        // WorkbookFactory opens the file and picks the workbook class from its content, not its
        // name, so an xls file renamed to .xlsx still reports "xls". try-with-resources closes the
        // workbook before the answer is used.
        try (Workbook workbook = WorkbookFactory.create(file)) {
            if (workbook instanceof HSSFWorkbook) {
                return "xls"; // Excel 97-2003 格式
            } else if (workbook instanceof XSSFWorkbook) {
                return "xlsx"; // Excel 2007 及以上格式
            } else {
                return "unknown"; // 其他格式，未知
            }
        } catch (IOException e) {
            Logger.e(e.getLocalizedMessage());
        } catch (InvalidFormatException e) {
            Logger.e(e.getLocalizedMessage());
        }
        // On IOException or InvalidFormatException the method falls back to the extension exactly
        // as written, case included. The caller can therefore still get "XLSX" or an unrelated
        // extension such as "csv".
        return FilenameUtils.getExtension(file.getAbsolutePath());
    }


    /**
     * Retrieves the headers (first row) from an Excel file.
     *
     * @param filePath The path to the Excel file.
     * @return A list of header names as strings.
     */
    public static List<String> getExcelHeaders(String filePath) {
        // Reads only the first row of the first sheet. The reader is picked by extension rather
        // than content, and an unlisted extension leaves workbook null and yields an empty list.
        File excelFile = new File(filePath);
        List<String> headers = new ArrayList<>();

        FileInputStream fis = null;
        Workbook workbook = null;
        try {

            fis = new FileInputStream(excelFile);
            String extension = FilenameUtils.getExtension(filePath);

            // XLT files are binary templates and are opened as HSSF. Any other extension returns
            // an empty list.
            if (extension.equalsIgnoreCase(XLSX)) {
                workbook = new XSSFWorkbook(fis);
            } else if (extension.equalsIgnoreCase(XLS)) {
                workbook = new HSSFWorkbook(fis);
            } else if (extension.equalsIgnoreCase(XLT)) {
                workbook = new HSSFWorkbook(fis);
            }

            if (workbook != null) {
                Sheet sheet = workbook.getSheetAt(0); // 获取第一个工作表
                Logger.d("sheet.getLastRowNum():" + sheet.getLastRowNum());
                Row headerRow = sheet.getRow(0); // 获取第一行
                if (headerRow == null) {
                    Logger.d("空白Excel 文件filePath:" + filePath);
                    return headers;
                }
                // getLastCellNum is one more than the last cell's index. A row with cells in
                // columns A and D gives 4, and the loop visits indexes 0 to 3.
                short colCount = sheet.getRow(0).getLastCellNum();
                Logger.d("colCount:" + colCount);

                for (int i = 0; i < colCount; i++) {
                    // A gap between cells comes back as null, which getCellValue turns into "".
                    // This keeps header positions aligned with column indexes.
                    Cell cell = headerRow.getCell(i);
                    Object cellValue = getCellValue(cell, workbook);
                    // A boolean header cell is added as its text.
                    headers.add(cellValue == null ? null : cellValue.toString());
                }
            }

        } catch (FileNotFoundException e) {
            // Open and read errors are only logged, and the list is returned as built so far.
            e.printStackTrace();
            Logger.d(e);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d(e);
        } finally {
            // The workbook is closed before the stream it was built from. closeQuietly tolerates
            // the nulls left by an early failure.
            closeQuietly(workbook);
            closeQuietly(fis);
        }
        Logger.d(headers);
        return headers;
    }

    /**
     * Returns a list of IDs from the given list of FileItemBean where the ID is greater than 0.
     *
     * @param selectedFile The list of FileItemBean.
     * @return A list of IDs where the ID is greater than 0.
     */
    public static List<Long> getFilteredIds(List<FileItemBean> selectedFile) {
        // Maps each item to its id and keeps the ids above 0, in list order; repeated ids are all
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return selectedFile.stream()
                    .map(FileItemBean::getId)
                    .filter(id -> {
                        return isPositiveId(id);
                    })
                    .collect(Collectors.toList());
        } else {
            List<Long> newList = new ArrayList<>();
            for (FileItemBean fileItem : selectedFile) {
                if (fileItem.getId() > 0) {
                    newList.add(fileItem.getId());
                }
            }
            return newList;
        }
    }


    /**
     * 从列表中获取选中的文件
     *
     * @param rawDataList 原始数据列表
     */
    public static List<FileItemBean> getSelectedFiles(List<FileItemBean> rawDataList) {
        // Returns the items whose check status is STATUS_CHECKED as a new list. getSelectedItem
        // below applies the same test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return rawDataList.stream()
                    .filter(FileItemBean -> {
                        return isFileChecked(FileItemBean);
                    })
                    .collect(Collectors.toList());
        } else {
            List<FileItemBean> newList = new ArrayList<>();
            for (FileItemBean fileItem : rawDataList) {
                if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    newList.add(fileItem);
                }
            }
            return newList;
        }
    }

    /**
     * 获取所有选中的项
     *
     * @param rawDataList 原始数据列表
     */
    public static List<FileItemBean> getSelectedItem(List<FileItemBean> rawDataList) {
        // Same filter as getSelectedFiles, reached through isItemSelected. Both branches compare
        // against STATUS_CHECKED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return rawDataList.stream()
                    .filter(fileItem -> {
                        return isItemSelected(fileItem);
                    })
                    .collect(Collectors.toList());
        } else {
            List<FileItemBean> newList = new ArrayList<>();
            for (FileItemBean fileItem : rawDataList) {
                if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    newList.add(fileItem);
                }
            }
            return newList;
        }
    }


    //Support file extension
    public static final Set<String> ALLOWED_DOC_EXTENSIONS = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "dot", "dotx", "ppt", "pptx", "xls", "xlsx", "csv", "txt", "xlt", "xltx"
    ));

    /**
     * 检查文件是否为允许的文档类型
     *
     * @param path 文件路径
     * @return 如果是允许的文档类型返回true，否则返回false
     */
    public static boolean isAllowedDocFile(String path) {
        // Matching ignores case because the extension is lowercased first. A path with no
        // extension gives an empty string and returns false.
        String ext = FilenameUtils.getExtension(path);
        return !TextUtils.isEmpty(ext) && ALLOWED_DOC_EXTENSIONS.contains(ext.toLowerCase());
    }

    /**
     * 检查单元格是否为双精度浮点数
     *
     * @param cell Excel 单元格
     * @return 如果是双精度浮点数返回true，否则返回false
     */
    public static boolean isDouble(Cell cell) {
        // A numeric cell counts as fractional when flooring changes it: 2.5 gives true and 2.0
        // gives false. Non-numeric cells, formulas included, give false.
        if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            return value != Math.floor(value);
        }
        return false;
    }

    /**
     * 检查文件是否为Excel文件
     *
     * @param sDocumentPath 文件路径
     * @return 如果是 xls、xlsx 或 csv 文件返回true，否则返回false
     */
    public static boolean isExcelFile(String sDocumentPath) {
        // Checks the extension only, without case. Unlike checkIfExcelFile, no content type is
        // consulted, and csv counts here.
        return FilenameUtils.getExtension(sDocumentPath).equalsIgnoreCase("xls") ||
                FilenameUtils.getExtension(sDocumentPath).equalsIgnoreCase("xlsx") ||
                FilenameUtils.getExtension(sDocumentPath).equalsIgnoreCase("csv");
    }

    /**
     * 判断Excel工作表的第一行是否为标题
     *
     * @param sheet Excel工作表
     * @return 如果第一行是标题返回true，否则返回false
     */
    public static boolean isFirstRowHeader(Sheet sheet) {
        // getLastRowNum is the zero-based index of the last row, so maxRows > 1 means the sheet
        // reaches row index 2 or beyond.
        int maxRows = sheet.getLastRowNum(); // Excel sheet 行数
        // Get first row check
        Row row0 = sheet.getRow(0);
        // With at least three row indexes, row 0 is compared with row 1 column by column, and the
        // first column whose cell types differ answers true. The exception is a non-string in row
        // 0 above a string in row 1, which is skipped. For example, a string "Name" above a
        // numeric 42 gives true. Columns missing in either row are skipped.
        if (maxRows > 1) {
            Row row1 = sheet.getRow(1);
            if (row0 == null) {
                return false;
            }
            short colCount = row0.getLastCellNum();
            for (int col = 0; col < colCount; col++) {
                Cell cell = row0.getCell(col);
                // An undefined second row is treated as having no cells.
                Cell cell2 = row1 == null ? null : row1.getCell(col);
                if (cell != null && cell2 != null) {
                    if (cell.getCellType() == Cell.CELL_TYPE_STRING || cell2.getCellType() != Cell.CELL_TYPE_STRING) {
                        if (cell.getCellType() != cell2.getCellType()) {
                            Logger.d("cell.getCellType():" + cell.getCellType() + "cell2.getCellType():" + cell2.getCellType());
                            return true;
                        }
                    }
                }
            }
        } else {
            // With rows up to index 1 at most, row 0 alone decides: it is a header when more than
            // half of its columns hold strings.
            if (row0 == null) {
                return false;
            }
            short colCount = row0.getLastCellNum();
            int strcount = 0;
            for (int col = 0; col < colCount; col++) {
                Cell cell = row0.getCell(col);
                if (cell != null) {
                    if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                        strcount++;
                    }
                }
            }
            // Integer division sets the threshold. With 5 columns, 5/2 is 2, so 3 strings are
            // needed; with 4 columns, 3 are needed too; with 1 column, a single string is enough.
            if (strcount > colCount / 2) {
                return true;
            }
        }
        // Reached when no column settled the answer in the branch taken.
        return false;
    }

    /**
     * 检查列表中是否有选中的项
     *
     * @param rawDataList 原始数据列表
     * @return 如果有选中的项返回true，否则返回false
     */
    public static boolean isHasSelectedItem(List<FileItemBean> rawDataList) {
        // Stops at the first checked item. An empty list gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return rawDataList.stream().anyMatch(fileItem -> {
                return isItemChecked(fileItem);
            });
        } else {
            for (FileItemBean fileItem : rawDataList) {
                if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Lowercases the extension before comparing, so "IMG.PNG" matches. A path with no extension
     * gives "" and false.
     */
    public static boolean isImageFile(String path) {
        String ext = FilenameUtils.getExtension(path).toLowerCase();
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") ||
                ext.equals("gif") || ext.equals("bmp") || ext.equals("webp");
    }

    /**
     * Mirror of isDouble: 3.0 gives true and 3.25 gives false. Non-numeric cells give false.
     */
    public static boolean isInteger(Cell cell) {
        if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            return value == Math.floor(value);
        }
        return false;
    }

    /**
     * Items match by id only; no other field is compared. Android N and later use isSameId through
     * a stream, and older releases use an equivalent loop.
     */
    public static boolean isItemExists(List<FileItemBean> rawDataList, FileItemBean fileItemBean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (FileItemBean bean : rawDataList) {
                if (bean.getId() == fileItemBean.getId()) {
                    return true;
                }
            }
            return false;
        } else {
            return rawDataList.stream().anyMatch(fileItem -> {
                return isSameId(fileItemBean, fileItem);
            });
        }

    }

    /**
     * Reads the first sheet of an xls or xlsx file into a list of maps from column index to cell
     * value, with the header row first. The extension must match in lowercase exactly; any other
     * name yields an empty list. Values come from getCellValue, so they are strings, Booleans, or
     * "" for missing cells.
     */
    public static List<Map<Integer, Object>> parseExcel(String strFileUri) {
        final List<Map<Integer, Object>> list = new ArrayList<>();

        Workbook book = null;
        Sheet sheet = null;
        Row row = null;
        Cell cell = null;
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(strFileUri));
            Logger.d("extension:"+FilenameUtils.getExtension(strFileUri));

            if(FilenameUtils.getExtension(strFileUri).equals("xlsx")) {
                book = new XSSFWorkbook(is);
            }else  if(FilenameUtils.getExtension(strFileUri).equals("xls")) {
                book = new HSSFWorkbook(is);
            }

            if (book != null) {
                // sheetCount is fixed at 1, so the loop runs once, for sheet 0.
                int sheetCount = 1;// 只解析第一个工作表
                for (int index = 0; index < sheetCount; index++) {
                    sheet = book.getSheetAt(index);

                    // An empty first row leaves the sheet unread. The header width also fixes how
                    // many columns every later row reads.
                    row = sheet.getRow(0);
                    if (row == null) {
                        continue;
                    }
                    // getPhysicalNumberOfCells counts defined cells only. A header with cells in A
                    // and C gives 2, so the map covers indexes 0 and 1.
                    int cells = row.getPhysicalNumberOfCells();
                    Map<Integer, Object> map = new HashMap<>();
                    for (int cellIndex = 0; cellIndex < cells; cellIndex++) {
                        cell = row.getCell(cellIndex);

                        final Object cellValue = getCellValue(cell, book);
                        map.put(cellIndex, cellValue);
                    }
                    list.add(map);


                    // The bound is the count of defined rows, while rowIndex is a position. With
                    // rows 0, 1 and 3 defined, the count is 3, so indexes 1 and 2 are tried, and
                    // the undefined row 2 ends the loop.
                    int totalRow = sheet.getPhysicalNumberOfRows();// 总共有多少行
                    int size = map.size();

                    Logger.d("获取最大行数 physicalNumberOfRows:" + totalRow + "   获取最大列数 size:" + size);
                    for (int rowIndex = 1; rowIndex < totalRow; rowIndex++) {

                        Map<Integer, Object> map1 = new HashMap<>();
                        row = sheet.getRow(rowIndex);
                        // The first undefined row stops reading, and no row after it is read.
                        if (row == null) {
                            break;
                        }
                        for (int cellIndex = 0; cellIndex < size; cellIndex++) {
                            cell = row.getCell(cellIndex);
                            final Object cellValue = getCellValue(cell, book);
                            map1.put(cellIndex, cellValue);
                            // builder collects a text dump of every data row for the single log
                            // call after the loop. It does not affect the returned list.
                            builder.append("\t");
                            builder.append("index" + ":" + cellIndex + " value" + ":" + cellValue);
                        }
                        builder.append("\n");
                        list.add(map1);
                    }
                    Logger.d(builder.toString());
                }

            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its parent IOException.
            // OfficeXmlFileException comes from the HSSF reader when an .xls name holds an xlsx
            // package. In every case the list is returned as it stands.
            e.printStackTrace();
            Logger.d(e);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e);
        } catch (OfficeXmlFileException e) {
            e.printStackTrace();
            Logger.e(strFileUri + e.getLocalizedMessage());
        } finally {
            closeQuietly(book);
            closeQuietly(is);
        }

        return list;
    }


    /**
     * 获取 Excel 或 CSV 文件的 sheetData
     *
     * @param excelFilePath Excel 或 CSV 文件的路径
     * @return 工作簿的 SheetData
     */
    public static SheetData parseFile(String excelFilePath, String excelFileName) {
        // 返回的数据
        SheetData sheetData = null;

        // 判断文件类型
        String fileType = FileTypeHelper.getInstance(ContextUtils.getContext()).getFileType(new File(excelFilePath));

        // The type FileTypeHelper reports decides first: xls, xlsx and doc go to parseWorkbook,
        // and csv goes to getCSVData. Any other type falls to the extension checks below, which
        // handle a name and type that disagree. When nothing matches, or getCSVData fails, the
        // result is null.
        if (XLS.equalsIgnoreCase(fileType)
                || XLSX.equalsIgnoreCase(fileType)
                || DOC.equalsIgnoreCase(fileType)) {
            // 处理Excel文件
            sheetData = parseWorkbook(excelFilePath);
        } else if (CSV.equalsIgnoreCase(fileType)) {

            // 处理CSV文件
            sheetData = getCSVData(excelFilePath, excelFileName);
        } else {
            Logger.w("兼容文件名与文件类型不一致 excelFilePath:" + excelFilePath, "fileType:" + fileType);
            // checkIfExcelFile can only pass here for a docx or zip type, since xls, xlsx and doc
            // types were handled above.
            if (checkIfExcelFile(new File(excelFilePath))) {
                // 处理Excel文件
                sheetData = parseWorkbook(excelFilePath);
            } else if (checkIfCSVFile(new File(excelFilePath))) {
                // 处理CSV文件
                sheetData = getCSVData(excelFilePath, excelFileName);
            } else {
                Logger.e("excelFilePath:" + excelFilePath + "fileType:" + fileType);
            }
        }
        return sheetData;
    }

    /**
     * Reads an Excel or CSV file as {@link #parseFile} does, then takes each sheet's first row off
     * its data as the sheet's header (the column names, without the leading row-number column).
     */
    public static SheetData getExcelData(String excelFilePath) {
        // The name passed on is the path's last segment, and getCSVData uses its base name as the
        // sheet name.
        SheetData sheetData = parseFile(excelFilePath, FilenameUtils.getName(excelFilePath));
        // A null result, from a CSV read failure or an unsupported type, is returned as is.
        if (sheetData == null || sheetData.getList() == null) {
            return sheetData;
        }
        for (SheetData.SheetBean bean : sheetData.getList()) {
            ArrayList<String> header = new ArrayList<>();
            ArrayList<ArrayList<String>> rows = bean.getData();
            if (rows != null && !rows.isEmpty()) {
                // Removes the first remaining row from each sheet's data, then drops its leading
                // row-number entry, so ["0", "Name", "Age"] gives the header ["Name", "Age"].
                // Math.min guards a first row that is empty. parseWorkbook skips blank rows, so
                // this row is the first non-blank one, not necessarily sheet row 0.
                ArrayList<String> first = rows.remove(0);
                header.addAll(first.subList(Math.min(1, first.size()), first.size()));
            }
            // Every sheet gets a header, which is empty when the sheet had no rows.
            bean.setSheetHeader(header);
        }
        return sheetData;
    }

    /**
     * 按创建时间倒序排序 rawDataList
     *
     * @param rawDataList 原始数据列表
     */
    public static void sortRawDataList(List<FileItemBean> rawDataList) {
        // Sorts newest first by createTimestamp. List.sort needs Android N, so older releases use
        // an in-place exchange sort that swaps whenever a later item is newer; it is also
        // descending, in quadratic time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rawDataList.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
        } else {

            // 交换排序，按创建时间倒序
            for (int i = 0; i < rawDataList.size(); i++) {
                for (int j = i + 1; j < rawDataList.size(); j++) {
                    if (rawDataList.get(i).getCreateTimestamp() < rawDataList.get(j).getCreateTimestamp()) {
                        Collections.swap(rawDataList, i, j);
                    }
                }
            }


        }
    }


    /**
     * 删除尾随空列，跳过空列
     *
     * @param row 表示Excel行的数组列表
     */
    public static void trimTrailingEmptyColumns(ArrayList<String> row) {
        // 从后向前遍历行
        for (int i = row.size() - 1; i >= 0; i--) {
            // Walks back from the end and stops at the first non-empty entry, so ["3", "a", "",
            // ""] becomes ["3", "a"]. Empty entries between values are kept. In parseWorkbook's
            // rows the row number at index 0 is never empty, so it always stays.
            if (row.get(i).isEmpty()) {
                row.remove(i);
            } else {
                break;
            }
        }
    }


    /**
     * 更新列表中所有项目的选中状态。
     *
     * @param list    需要更新选中状态的列表。
     * @param checked 选中状态，true 表示选中，false 表示未选中。
     */
    public static void updateCheckedStatus(List<FileItemBean> list, boolean checked) {
        // Sets every item to STATUS_CHECKED or, when unchecking, to STATUS_VISIBLE. Items are
        // changed in place, and an empty list does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.stream().forEach((fileItem) -> {
                setFileChecked(checked, fileItem);
            });
        } else {
            for (FileItemBean fileItem : list) {
                fileItem.getFileItem().setIsCheckedStatus(checked ? FileItem.STATUS_CHECKED : FileItem.STATUS_VISIBLE);
            }
        }
    }

    //写入Excel文件

    public static void writeExcel(Context context) {
        // Builds a one-sheet xlsx with the numbers 0 to 9 stored as numeric cells in column A of
        // rows 0 to 9. createSafeSheetName replaces characters not allowed in sheet names;
        // "mysheet" passes unchanged.
        XSSFWorkbook workBook = new XSSFWorkbook();
        XSSFSheet sheet = workBook.createSheet(WorkbookUtil.createSafeSheetName("mysheet"));
        for (int i = 0; i < 10; i++) {
            XSSFRow row = sheet.createRow(i);
            XSSFCell cell = row.createCell(0);
            cell.setCellValue(i);
        }
        try {
            // The output file is overwritten on every call. Write failures are ignored silently,
            // and the stream is closed even if the write throws.
            File outFile = new File(context.getCacheDir(), "filetoshare" + "." + "xlsx");
            try (OutputStream outputStream = new FileOutputStream(outFile.getAbsolutePath())) {
                workBook.write(outputStream);
                outputStream.flush();
            }
        } catch (Exception e) {
        }

    }


    /**
     * 判断文件是否已勾选。
     *
     * @param fileItem 文件项
     * @return 如果文件已勾选，返回 true；否则返回 false。
     */
    public static boolean isFileChecked(FileItemBean fileItem) {
        // Same test as isItemSelected and isItemChecked: all three compare the wrapped FileItem's
        // status with STATUS_CHECKED.
        return fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED;
    }

    /**
     * 设置文件的勾选状态。
     *
     * @param checked  是否勾选。
     * @param fileItem 文件项
     */
    public static void setFileChecked(boolean checked, FileItemBean fileItem) {
        // Unchecking writes STATUS_VISIBLE. updateCheckedStatus applies the same mapping to every
        // item of a list.
        fileItem.getFileItem().setIsCheckedStatus(checked ? FileItem.STATUS_CHECKED : FileItem.STATUS_VISIBLE);
    }


    /**
     * 检查项目是否被选中。
     *
     * @param fileItem 项目数据对象
     * @return 如果项目被选中返回true，否则返回false
     */
    public static boolean isItemSelected(FileItemBean fileItem) {
        return fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED;
    }

    /**
     * 检查文件是否可用。
     *
     * @param fileItem 文件状态数据对象
     * @return 如果文件可用返回true，否则返回false
     */
    public static boolean isFileAvailable(FileItemBean fileItem) {
        // filterFileItems uses this test. An item counts as available only when its status is
        // STATUS_LOCAL.
        return fileItem.getFileStatus() == FileItemBean.STATUS_LOCAL;
    }

    /**
     * 解析Excel单元格的值。
     *
     * @param cell     要解析的单元格
     * @param workBook Excel工作簿
     * @return 解析后的值，可能是String、Boolean等
     */
    public static Object getCellValue(Cell cell, Workbook workBook) {
        // Returns a String for text, numeric, date, formula and error cells, a Boolean for boolean
        // cells, and "" for a null cell, so callers that need text call toString.
        Object cellValue = null;
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

        // The formatter is built on each call and uses the device's default time zone, so calls
        // share no formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        if (cell != null) {
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_STRING:
                    cellValue = cell.getStringCellValue();
                    break;
                case Cell.CELL_TYPE_BOOLEAN:
                    cellValue = cell.getBooleanCellValue();
                    break;
                // A new FormulaEvaluator is built for each formula cell. evaluate returns the
                // result without storing it back into the cell.
                case Cell.CELL_TYPE_FORMULA:
                    // 获取公式计算器
                    FormulaEvaluator formulaEvaluator =
                            workBook.getCreationHelper().createFormulaEvaluator();
                    // 计算公式
                    CellValue evaluatedValue =
                            formulaEvaluator.evaluate(cell);
                    // 根据计算结果处理
                    switch (evaluatedValue.getCellType()) {
                        case Cell.CELL_TYPE_NUMERIC:
                            // Whole formula results are formatted with no decimals; fractional
                            // results keep their fraction, as plain numeric cells do.
                            final DecimalFormat df = new DecimalFormat("0");
                            final double number = evaluatedValue.getNumberValue();
                            // For example, a result of 12.0 gives "12" and 2.5 gives "2.5".
                            cellValue = number == Math.floor(number) ? df.format(number) : String.valueOf(number);
                            Logger.d("Formula result (numeric): " + evaluatedValue);
                            break;
                        case Cell.CELL_TYPE_STRING:
                            cellValue = String.valueOf(evaluatedValue.getStringValue());
                            Logger.d("Formula result (string): " + evaluatedValue.getStringValue());
                            break;
                        // Boolean and error results land here too, so a formula such as A1>B1
                        // comes back as its text "A1>B1" rather than TRUE or FALSE.
                        default:
                            // 其他类型的公式结果，返回公式本身
                            Logger.w("Unknown formula result type");
                            cellValue = cell.getCellFormula();
                            break;
                    }
                    break;
                // Error cells give a fixed placeholder text rather than their error code.
                case Cell.CELL_TYPE_ERROR:
                    cellValue = "错误";
                    break;
                case Cell.CELL_TYPE_NUMERIC:
                    // Date-formatted numbers are rendered with the pattern above, down to the
                    // second.
                    if (DateUtil.isCellDateFormatted(cell)) {
                        // 如果是日期格式
                        cellValue = sdf.format(cell.getDateCellValue());
                    } else {
                        // Whole numbers are cast to long, so 42.0 becomes "42" rather than "42.0".
                        // Fractions such as 3.14 keep Java's double text.
                        if (isInteger(cell)) {
                            // 整数类型，忽略尾部零
                            cellValue = String.valueOf((long) cell.getNumericCellValue()); // 转换为长整型，自动去除尾部零
                            Logger.d("cellValue:" + cellValue);
                        } else if (isDouble(cell)) {
                            // 小数类型
                            cellValue = String.valueOf(cell.getNumericCellValue()); // 保留小数
                            Logger.d("cellValue:" + cellValue);
                        } else {
                            // 其他情况，按原样输出
                            cellValue = String.valueOf(cell.getNumericCellValue());
                            Logger.d("cellValue:" + cellValue);
                        }
                    }
                    break;
                // For a blank cell, POI's getStringCellValue gives an empty string, the same value
                // a null cell yields.
                case Cell.CELL_TYPE_BLANK:
                    cellValue = cell.getStringCellValue();
                    break;
                // Any other cell type is read as rich text, or null when POI has none.
                default:
                    if (cell.getRichStringCellValue() == null) {
                        cellValue = null;
                    } else {
                        cellValue = cell.getRichStringCellValue().toString();
                    }
                    break;
            }
        } else {
            cellValue = "";
        }

        return cellValue;
    }

    /**
     * 检查指定的 FileItemBean 是否有相同的 ID 在 rawDataList 中
     *
     * @param fileItem     目标文件项
     * @param existingItem 列表中的现有文件项
     * @return 如果存在相同 ID 的项则返回 true，否则返回 false
     */
    public static boolean isSameId(FileItemBean fileItem, FileItemBean existingItem) {
        // Compares the two ids with ==. isItemExists uses this test in its stream branch.
        return existingItem.getId() == fileItem.getId();
    }

    /**
     * 检查项目是否被勾选。
     *
     * @param fileItem 项目实体类
     * @return 如果项目被勾选返回 true，否则返回 false
     */
    public static boolean isItemChecked(FileItemBean fileItem) {
        return fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED;
    }

    /**
     * 判断给定的 ID 是否大于 0
     *
     * @param id 要判断的 ID
     * @return 如果 ID 大于 0，则返回 true；否则返回 false
     */
    public static boolean isPositiveId(Long id) {
        // The id must not be null, because it is unboxed for the comparison.
        return id > 0;
    }

    /**
     * Closes any AutoCloseable and logs a failure instead of rethrowing it, so cleanup in a
     * finally block does not replace the exception already in flight. A null argument is ignored.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * 读取表格文件
     *
     * @param excelFilePath Excel 文件的路径
     * @return 工作簿的 SheetData
     */
    public static SheetData parseWorkbook(String excelFilePath) {

        // Reads every sheet of an xls or xlsx file, up to MAX_ROW + 1 rows each, into SheetData
        // whose rows start with their sheet row index. The result is never null: an unsupported
        // format gives no sheets, and a caught failure keeps only the sheets already added.
        File excelFile = new File(excelFilePath);
        final SheetData sheetData = new SheetData();
        List<SheetData.SheetBean> sheetBeanList = new ArrayList<>();
        InputStream fis = null;
        Workbook workbook = null;
        try {
            // Files.newInputStream needs the java.nio.file API added in Android O, so older
            // releases use FileInputStream. Either stream feeds the workbook constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fis = Files.newInputStream(excelFile.toPath());
            } else {
                fis = new FileInputStream(excelFile);
            }
            // The format comes from the file's content through getExcelFormatNew, which opens the
            // file a second time. Only an xls or xlsx answer, in any case, builds a workbook; any
            // other result leaves workbook null, and no sheets are returned.
            String extension = getExcelFormatNew(new File(excelFilePath));
            if (extension.equalsIgnoreCase(XLSX)) {
                workbook = new XSSFWorkbook(fis);
            } else if (extension.equalsIgnoreCase(XLS)) {
                workbook = new HSSFWorkbook(fis);
            }

            if (workbook != null) {
                int numberOfSheets = workbook.getNumberOfSheets(); // 获取工作簿中的所有工作表的个数
                Logger.d("NumberOfSheets:" + numberOfSheets);
                for (int sheetIndex = 0; sheetIndex < numberOfSheets; sheetIndex++) {
                    // 现将逐行数据临时放置的容器清空并重新new一个
                    final ArrayList<ArrayList<String>> data = new ArrayList<>();
                    String nameOfSheets = workbook.getSheetName(sheetIndex);
                    Sheet sheet = workbook.getSheetAt(sheetIndex); // 获取当前工作表
                    // 判断表格第一行是否是抬头
                    final boolean isFirstRowHeader = isFirstRowHeader(sheet);
                    Logger.d("sheetIndex:" + sheetIndex +
                            " NumberOfSheets:" + numberOfSheets +
                            "    NameOfSheets:" + nameOfSheets +
                            "    isFirstRowHeader:" + isFirstRowHeader +
                            "    getNumMergedRegions() > 0:" + (sheet.getNumMergedRegions() > 0));

                    int physicalNumberOfRows = sheet.getPhysicalNumberOfRows();
                    Logger.d("获取最大行数 physicalNumberOfRows:" + physicalNumberOfRows);
                    // The merged regions are gathered into a map keyed by first row only for
                    // logging. Regions that share a first row overwrite one another, and the map
                    // does not affect the parsed data.
                    if (sheet.getNumMergedRegions() > 0) {

                        Map<Integer, CellRangeAddressBase> cellRangeAddressMap = new HashMap<>();
                        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
                            CellRangeAddressBase region = sheet.getMergedRegion(i);
                            int firstCol = region.getFirstColumn();
                            int lastCol = region.getLastColumn();
                            int firstRow = region.getFirstRow();
                            int lastRow = region.getLastRow();
                            Logger.d("合并单元格起始行 firstCol:" + firstCol,
                                    "合并单元格结束行lastCol:" + lastCol,
                                    "合并单元格起始列firstRow:" + firstRow,
                                    "合并单元格结束列lastRow:" + lastRow);
                            cellRangeAddressMap.put(region.getFirstRow(), region);
                        }
                        Logger.d(cellRangeAddressMap);
                    }

                    // getLastRowNum is zero-based and the loop below is inclusive, so at most
                    // MAX_ROW + 1 rows are read. A last index of 900 reads rows 0 to 500, and a
                    // last index of 12 reads rows 0 to 12.
                    final int rowsToProcess = Math.min(sheet.getLastRowNum(), MAX_ROW);
                    Logger.d("获取 Excel 中 sheet 的行数:" + rowsToProcess);
                    for (int rowIndex = 0; rowIndex <= rowsToProcess; rowIndex++) {
                        // Undefined rows get no entry, so the row numbers in the data can jump, as
                        // in 0, 1, 4.
                        Row currentRow = sheet.getRow(rowIndex);
                        if (currentRow != null) {

                            // 当前单元格坐标第一位置写入 “行坐标” 0  1 2 3 4
                            ArrayList<String> row = new ArrayList<>();
                            row.add(String.valueOf(rowIndex));

                            // getLastCellNum is -1 for a row with no cells, so such a row adds
                            // nothing and stays blank.
                            int lastCellIndex = sheet.getRow(rowIndex).getLastCellNum();
                            // isBlank stays true until a cell yields a value other than "". A null
                            // value also clears it.
                            boolean isBlank = true;
                            for (int cellIndex = 0; cellIndex < lastCellIndex; cellIndex++) {
                                Cell cell = currentRow.getCell(cellIndex);
                                String value = "";
                                if (cell != null) {
                                    // getCellValue can return a Boolean for boolean cells, so the
                                    // result is converted to text.
                                    Object cellValue = getCellValue(cell, workbook);
                                    value = cellValue == null ? null : cellValue.toString();
                                    if (!"".equals(value)) {
                                        isBlank = false;
                                    }
                                }
                                row.add(value);
                            }

                            if (!isBlank) {// 过滤空数据行
                                // 去除每行后部的空列数据
                                trimTrailingEmptyColumns(row);
                                // 将解析到的数据行添加到列表中
                                data.add(row);
                            }

                        }
                    }
                    // Sheets with no kept rows are left out, so a SheetBean's sheetIndex gives its
                    // position in the workbook, which can differ from its position in the list.
                    final SheetData.SheetBean bean = new SheetData.SheetBean();
                    if (CollectionUtils2.isEmpty(data)) {
                        Logger.w("空数据列 不添加进SheetData sheetIndex:" + sheetIndex + "\tnameOfSheets:" + nameOfSheets);
                    } else {
                        bean.setData(data);
                        bean.setSheetIndex(sheetIndex);
                        bean.setSheetName(nameOfSheets);
                        sheetBeanList.add(bean);
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e);
            // Both caught failure types log and show the same parse-failed toast. Other runtime
            // exceptions propagate, after the finally block has closed the workbook and stream.
            ToastUtils.show(R.string.excel_parse_failed);
        } catch (OfficeXmlFileException e) {
            e.printStackTrace();
            Logger.e(e);
            ToastUtils.show(R.string.excel_parse_failed);
        } finally {
            closeQuietly(workbook);
            closeQuietly(fis);
        }
        // The list is attached after the try, so the returned SheetData carries whatever sheets
        // were added before any failure.
        sheetData.setList(sheetBeanList);
        return sheetData;
    }
}
