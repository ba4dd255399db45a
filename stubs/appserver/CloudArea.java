package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * The stand-in server's files in the cloud: STS credentials for the object store (ObjectStore, at this server's own
 * host), the user's cloud documents, split printing (DIY) templates, template Excel files, the Excel file list's
 * sheets (uploaded, listed, downloaded and deleted) and avatars, and the renderers, which are plain stand-ins:
 * document conversion makes one plain page image per page it can count in the file (the slides of a .pptx, the sheets
 * of a .xlsx, the pages a .docx states; else one), matting answers a mask that keeps the whole picture, enhancing
 * gives the picture back; both take their points from the owner's AI quota (AigcArea).
 */
final class CloudArea {

    static final ObjectStore STORE = new ObjectStore(new settings.AppBuildConfig().getApiHost());
    static final AtomicLong IDS = new AtomicLong();
    /** The split printing (DIY) templates each user keeps, by user. */
    static final Map<String, List<JsonObject>> DIY = new ConcurrentHashMap<>();
    /** The documents each user reported, by user. */
    static final Map<String, List<JsonObject>> DOCUMENTS = new ConcurrentHashMap<>();
    /** The template Excel files each user uploaded, by user. */
    static final Map<String, List<JsonObject>> EXCELS = new ConcurrentHashMap<>();
    /** The Excel files each user's file list holds, by user. */
    static final Map<String, List<JsonObject>> SHEETS = new ConcurrentHashMap<>();

    private CloudArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/share/getAliSTS", call -> sts());
        AppServer.route("POST", "/api/file/upload", call -> reportDocument(user(call), call.body));
        AppServer.route("POST", "/api/file/getFileList", call -> documentList(user(call), call.body));
        AppServer.route("POST", "/api/file/delMyFile", call -> deleteDocuments(user(call), call.body));
        AppServer.route("POST", "/api/file/officeConversion", call -> convert(call.param("url")));
        AppServer.route("POST", "/api/newAigc/mattingPicture", call -> {
            JsonObject mask = matting(call.param("url"));
            AigcArea.use(call, "aiMatPhoto", 1);
            mask.addProperty("remainingPoints", AigcArea.remaining(call));
            return mask;
        });
        AppServer.route("POST", "/api/newAigc/commentMyMattingPicture", call -> null);
        AppServer.route("POST", "/api/newAigc/enhancePhoto", call -> {
            JsonObject enhanced = enhance(call.param("imageUrl"));
            AigcArea.use(call, "enhancePhoto", 1);
            enhanced.addProperty("remainingPoints", AigcArea.remaining(call));
            return enhanced;
        });
        AppServer.route("POST", "/api/template/uploadExcel/{fileMD5Code}", call -> excel(call, SHEETS));
        AppServer.route("POST", "/api/template/uploadTemplateExcel/{fileMD5Code}", call -> excel(call, EXCELS));
        AppServer.route("POST", "/api/template/getTemplateExcelList", call -> excels(EXCELS.getOrDefault(user(call), new ArrayList<>())));
        AppServer.route("POST", "/api/template/getExcelList", call -> excels(SHEETS.getOrDefault(user(call), new ArrayList<>())));
        AppServer.route("POST", "/api/template/delMyExcel", call -> {
            List<String> ids = new ArrayList<>();
            call.body.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
            List<JsonObject> mine = SHEETS.getOrDefault(user(call), new ArrayList<>());
            int before = mine.size();
            mine.removeIf(sheet -> ids.contains(sheet.get("id").getAsString()));
            return before - mine.size();
        });
        AppServer.route("GET", "/api/template/download/{fileName}/{token}", call -> {
            String owner = AccountArea.byToken(call.var("token")).get("id").getAsString();
            List<JsonObject> files = new ArrayList<>(EXCELS.getOrDefault(owner, new ArrayList<>()));
            files.addAll(SHEETS.getOrDefault(owner, new ArrayList<>()));
            return STORE.get(AppServer.find(files, "fileName", call.var("fileName")).get("url").getAsString());
        });
        AppServer.route("POST", "/api/diyVip/myDiyTmpl", call -> {
            List<JsonObject> mine = DIY.computeIfAbsent(user(call), id -> new ArrayList<>());
            JsonObject template = call.param("id") == null ? null : (JsonObject) TemplateArea.byId(mine, call.param("id"));
            if (template == null) {
                template = new JsonObject();
                template.addProperty("id", IDS.incrementAndGet());
                mine.add(template);
            }
            TemplateArea.copy(call.body, template);
            template.addProperty("device", call.param("device"));
            template.addProperty("updateTimeStamp", System.currentTimeMillis());
            return template.get("id");
        });
        AppServer.route("POST", "/api/diyVip/getDiyTmpList", call -> TemplateArea.list(DIY.computeIfAbsent(user(call), id -> new ArrayList<>()), call));
        AppServer.route("GET", "/api/diyVip/myDiyTmpl/{id}", call -> AppServer.find(DIY.getOrDefault(user(call), new ArrayList<>()), "id", call.var("id")));
        AppServer.route("POST", "/api/diyVip/delMyDiyTmpl", call -> {
            List<String> ids = new ArrayList<>();
            call.body.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
            DIY.getOrDefault(user(call), new ArrayList<>()).removeIf(template -> ids.contains(template.get("id").getAsString()));
            return null;
        });
        AppServer.route("POST", "/api/user/uploadAvatar", call -> {
            String url = STORE.put("avatar.png", upload(call)[1], "image/png");
            AccountArea.user(call).addProperty("avatar", url);
            return url;
        });
    }

    /** The signed-in user's id (or a Fail 4002). */
    static String user(Call call) {
        return AccountArea.user(call).get("id").getAsString();
    }

    /** SHARE_getAliSTS: credentials for an hour, the store's endpoint being this server. */
    static JsonObject sts() {
        JsonObject token = new JsonObject();
        token.addProperty("requestId", UUID.randomUUID().toString());
        token.addProperty("assumedRoleId", "app-upload");
        token.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        token.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("securityToken", UUID.randomUUID().toString());
        token.addProperty("endpoint", STORE.host);
        token.addProperty("bucket", ObjectStore.BUCKET);
        token.addProperty("folder", ObjectStore.FOLDER);
        token.addProperty("domain", STORE.domain());
        token.addProperty("expiration", System.currentTimeMillis() + 3600_000L);
        return token;
    }

    /** The type code of the app's document lists (1 Word, 2 PPT, 3 PDF, 4 Excel, 5 TXT; 0 other). */
    static int typeOf(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "doc": case "docx": return 1;
            case "ppt": case "pptx": return 2;
            case "pdf": return 3;
            case "xls": case "xlsx": case "csv": return 4;
            case "txt": return 5;
            default: return 0;
        }
    }

    /** FILE_UPLOAD: keeps the user's document (a second report of the same code replaces the first); gives its id. */
    static String reportDocument(String user, JsonObject body) {
        String name = body.get("originalName").getAsString();
        long size = body.get("fileSize").getAsLong();
        List<JsonObject> mine = DOCUMENTS.computeIfAbsent(user, u -> new ArrayList<>());
        synchronized (mine) {
            mine.removeIf(row -> row.get("code").equals(body.get("code")));
            JsonObject row = new JsonObject();
            row.addProperty("id", IDS.incrementAndGet());
            row.add("code", body.get("code"));
            row.addProperty("originalName", name);
            row.addProperty("fileSuffix", name.substring(name.lastIndexOf('.')));
            row.addProperty("fileType", typeOf(name));
            row.addProperty("fileSize", size);
            row.addProperty("fileSizeStr", Math.max(1, size / 1024) + "KB");
            row.addProperty("createTimestamp", System.currentTimeMillis());
            row.add("url", body.get("url"));
            mine.add(row);
            return row.get("id").getAsString();
        }
    }

    /** FILE_GET_FILE_LIST: the user's documents of the type asked (0: all), newest first, paged (page size below 1: all). */
    static JsonObject documentList(String user, JsonObject body) {
        int type = body.has("fileType") ? body.get("fileType").getAsInt() : 0;
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> mine = DOCUMENTS.getOrDefault(user, new ArrayList<>());
        synchronized (mine) {
            for (JsonObject row : mine) {
                if (type <= 0 || row.get("fileType").getAsInt() == type) {
                    rows.add(0, row);
                }
            }
        }
        int size = body.get("pageSize").getAsInt();
        int from = size < 1 ? 0 : Math.min(rows.size(), (Math.max(1, body.get("pageNo").getAsInt()) - 1) * size);
        JsonArray page = new JsonArray();
        rows.subList(from, size < 1 ? rows.size() : Math.min(rows.size(), from + size)).forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.addProperty("pageCount", size < 1 ? 1 : (rows.size() + size - 1) / size);
        answer.add("rows", page);
        return answer;
    }

    /** FILE_DEL_MY_FILE: removes the user's documents of the ids given; gives how many. */
    static int deleteDocuments(String user, JsonObject body) {
        List<Long> ids = new ArrayList<>();
        body.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsLong()));
        List<JsonObject> mine = DOCUMENTS.getOrDefault(user, new ArrayList<>());
        synchronized (mine) {
            int before = mine.size();
            mine.removeIf(row -> ids.contains(row.get("id").getAsLong()));
            return before - mine.size();
        }
    }

    /** A multipart upload's file: its name (as bytes) and its bytes. */
    static byte[][] upload(Call call) {
        String type = call.header("Content-Type");
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String data = part.substring(end + 4, part.length() - 2);
                return new byte[][]{name.group(1).getBytes(StandardCharsets.ISO_8859_1), data.getBytes(StandardCharsets.ISO_8859_1)};
            }
        }
        throw new AppServer.Fail(4004, "no file");
    }

    /** UPLOAD_EXCEL and UPLOAD_TEMPLATE_EXCEL: keeps the user's Excel file in the store and its record in the user's list of files; gives the record. */
    static JsonObject excel(Call call, Map<String, List<JsonObject>> files) {
        byte[][] file = upload(call);
        String name = new String(file[0], StandardCharsets.UTF_8);
        String url = STORE.put(name, file[1], "application/vnd.ms-excel");
        JsonObject excel = new JsonObject();
        excel.addProperty("id", IDS.incrementAndGet());
        excel.addProperty("code", call.var("fileMD5Code"));
        excel.addProperty("originalName", name);
        excel.addProperty("fileName", excel.get("id").getAsString() + "_" + name);
        excel.addProperty("url", url);
        excel.addProperty("userId", AccountArea.user(call).get("id").getAsInt());
        excel.addProperty("size", file[1].length);
        excel.addProperty("fileSize", file[1].length / 1024f);
        excel.addProperty("timestamp", System.currentTimeMillis());
        files.computeIfAbsent(user(call), id -> new ArrayList<>()).add(excel);
        return excel;
    }

    /** A user's Excel files, newest first, as one page: {total, pageCount, rows}. */
    static JsonObject excels(List<JsonObject> files) {
        JsonArray rows = new JsonArray();
        for (int i = files.size() - 1; i >= 0; i--) {
            rows.add(files.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.addProperty("pageCount", 1);
        answer.add("rows", rows);
        return answer;
    }

    /** FILE_OFFICE_CONVERSION: the URLs of the page images of the document at url in the store. */
    static JsonArray convert(String url) throws IOException {
        byte[] document = STORE.get(url);
        if (document == null) {
            throw new AppServer.Fail(2019, "no document at " + url);
        }
        JsonArray pages = new JsonArray();
        int count = countPages(document);
        for (int i = 1; i <= count; i++) {
            pages.add(STORE.put("page" + i + ".png", png(page(i)), "image/png"));
        }
        return pages;
    }

    /** The pages an Office Open XML file holds: its slides, its sheets or the pages it states; 1 for any other file. */
    static int countPages(byte[] document) {
        int slides = 0;
        int sheets = 0;
        int stated = 0;
        Pattern pages = Pattern.compile("<Pages>(\\d+)</Pages>");
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(document))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName();
                if (name.matches("ppt/slides/slide\\d+\\.xml")) {
                    slides++;
                } else if (name.matches("xl/worksheets/sheet\\d+\\.xml")) {
                    sheets++;
                } else if (name.equals("docProps/app.xml")) {
                    Matcher matcher = pages.matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    stated = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
                }
            }
        } catch (IOException notZip) {
            return 1;
        }
        return Math.max(1, slides > 0 ? slides : sheets > 0 ? sheets : stated);
    }

    /** A plain A4 page at 72 dpi: white, a frame, and as many bars at its foot as its number, so pages tell apart. */
    static BufferedImage page(int number) {
        BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        g.setColor(Color.BLACK);
        g.drawRect(36, 36, 523, 770);
        for (int i = 0; i < number; i++) {
            g.fillRect(48 + i * 16, 780, 10, 16);
        }
        g.dispose();
        return page;
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JsonObject aiResult(String image) {
        JsonObject result = new JsonObject();
        result.addProperty("id", IDS.incrementAndGet());
        result.addProperty("requestStatus", 1);
        result.addProperty("image", image);
        return result;
    }

    /** The picture at url in the store, or a Fail. */
    static byte[] picture(String url) {
        byte[] data = url == null ? null : STORE.get(url);
        if (data == null) {
            throw new AppServer.Fail(2019, "no picture at " + url);
        }
        return data;
    }

    /** MATTING_PICTURE: a mask of the picture's size that keeps all of it (white), as a URL in the store. */
    static JsonObject matting(String url) throws IOException {
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(picture(url)));
        if (picture == null) {
            throw new AppServer.Fail(2019, "not a picture: " + url);
        }
        BufferedImage mask = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = mask.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, mask.getWidth(), mask.getHeight());
        g.dispose();
        return aiResult(STORE.put("mask.png", png(mask), "image/png"));
    }

    /** AIGC_ENHANCE_PHOTO: the picture given back unchanged, as a new URL in the store. */
    static JsonObject enhance(String url) {
        return aiResult(STORE.put(url.substring(url.lastIndexOf('/') + 1), picture(url), "image/png"));
    }
}
