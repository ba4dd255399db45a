/*
 * Converts epoch timestamps between time zones on API 26 and above; on older versions it returns
 * the current time, an empty string or an empty set instead. The core is getDate(ZonedDateTime),
 * which formats a zoned time as wall-clock text in its own zone and parses that text back in
 * formatZoneId (Asia/Shanghai by default). convertTimeMillis, getNowTimeByTimeZone and the
 * getTimeMillis overloads all pass through it. The mCanLog flag gates the diagnostic logging, and
 * logLong splits long messages with splitByLength before writing them.
 */
package com.talranex.uitils

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

object TimeUtil {
    const val TAG = "TimeUtil"
    /**
     * Read through isLogEnabled by every logging branch; it is false by default, so the extra
     * conversions and log calls are skipped until setCanLog(true).
     */
    var mCanLog = false

    fun isLogEnabled(): Boolean {
        return mCanLog
    }

    fun setCanLog(canLog: Boolean) {
        mCanLog = canLog
    }

    /**
     * Returns the instant at which a clock in formatZoneId shows the wall time that targetZoneId
     * shows at timestamp. zoneId does not change the result, because withZoneSameInstant keeps the
     * instant; it only affects the logged source conversion. Example: timestamp 0 with
     * targetZoneId Asia/Shanghai formats as 1970-01-01 08:00:00, and parsing that in the default
     * Asia/Shanghai gives 0 again.
     */
    fun convertTimeMillis(
        timestamp: Long,
        zoneId: String,
        targetZoneId: String,
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        formatZoneId: String = "Asia/Shanghai"
    ): Long {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val fromZonedDateTime = Instant.ofEpochMilli(timestamp).atZone(
                ZoneId.of(zoneId)
            )
            val toZonedDateTime: ZonedDateTime = fromZonedDateTime.withZoneSameInstant(ZoneId.of(targetZoneId))
            if (isLogEnabled()) {
                getTimeMillis(fromZonedDateTime, pattern, formatZoneId)
            }
            return getTimeMillis(toZonedDateTime, pattern, formatZoneId)
        } else {
            // Below API 26 the zones are ignored and the current time is returned.
            return System.currentTimeMillis()
        }
    }

    /**
     * Reinterprets the wall-clock time of zonedDateTime as a time in formatZoneId. Because the
     * pattern has no milliseconds, they are dropped: epoch 1500 in Asia/Shanghai formats as
     * 08:00:01 and parses back to 1000. When the zones differ, the result moves by their offset
     * gap: epoch 0 in UTC gives 00:00:00, which in Asia/Shanghai is -28800000.
     */
    fun getDate(
        zonedDateTime: ZonedDateTime,
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        formatZoneId: String = "Asia/Shanghai"
    ): Date? {
        val sourcedate: Date?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dateTimeFormatter = DateTimeFormatter.ofPattern(pattern).withZone(zonedDateTime.zone)
            // The parser uses the same pattern as the formatter so it can read back exactly what
            // was written; text it cannot read makes parse throw.
            val dateFormat = SimpleDateFormat(pattern)
            dateFormat.timeZone = TimeZone.getTimeZone(formatZoneId)

            val ymdStr = dateTimeFormatter.format(zonedDateTime)
            sourcedate = dateFormat.parse(ymdStr)
            if (isLogEnabled()) {
                printLong("【获取转换了时区的Date】" + "${zonedDateTime.zone.id}(${zonedDateTime.getOffset()}) 转换后的时间：${ymdStr} 转换后的时间戳：${sourcedate?.time}")
            }
            return sourcedate
        }
        // Below API 26 no conversion happens and the current date is returned.
        return Date()
    }

    fun getDate(
        timestamp: Long,
        zoneId: String,
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        formatZoneId: String = "Asia/Shanghai"
    ): Date? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Places the epoch instant in zoneId first, so the wall time reinterpreted is the one
            // zoneId shows at timestamp.
            val targetZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.of(zoneId))
            return getDate(targetZonedDateTime, pattern, formatZoneId)
        }
        return Date()
    }

    fun getDateStr(zonedDateTime: ZonedDateTime): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zonedDateTime.zone)
            return dateTimeFormatter.format(zonedDateTime)
        }
        return ""
    }

    fun getDateStr(timestamp: Long, zoneId: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val targetZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.of(zoneId))
            return getDateStr(targetZonedDateTime)
        }
        return ""
    }


    /**
     * Returns the current instant moved to zoneId and reinterpreted through getDate with the
     * default pattern and Asia/Shanghai. An empty zoneId means the system default zone. Example:
     * if zoneId shows 10:00:00 now, the result is the instant at which Shanghai shows 10:00:00.
     */
    fun getNowTimeByTimeZone(zoneId: String): Date? {
        var sourcedate: Date?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var sourceZoneId = zoneId
            if (zoneId.isEmpty()) {
                sourceZoneId = ZoneId.systemDefault().id
            }

            val systemDateTimeByAtZone = ZonedDateTime.now().withZoneSameInstant(
                ZoneId.of(
                    sourceZoneId
                )
            )

            sourcedate = getDate(systemDateTimeByAtZone)

            // Logs the conversion twice, once for the system zone and once after switching to the
            // requested zone, so the two timestamps can be compared.
            if (isLogEnabled()) {
                val systemZoneId = ZoneId.systemDefault()
                val systemZonedDateTime = ZonedDateTime.now()

                val systemDate = getDate(systemZonedDateTime)

                logLong(
                    "【获取指定时区的当前日期】" + "当前时区：${systemZoneId}" +
                            "(${systemZonedDateTime.offset})" +
                            " 当前时间：${getDateStr(systemZonedDateTime)} " +
                            "转换后的时间戳：${systemDate?.time}"
                )


                val toZone = ZoneId.of(sourceZoneId)
                val afterSystemZonedDateTime = systemZonedDateTime.withZoneSameInstant(toZone)

                val afterSystemDate = getDate(afterSystemZonedDateTime)

                logLong(
                    "【获取指定时区的当前日期】" + "当前时区变更为：${toZone}" +
                            "(${afterSystemZonedDateTime.offset})" +
                            " 当前时间变更为：${getDateStr(afterSystemZonedDateTime)} " +
                            "转换后的时间戳：${afterSystemDate?.time}"
                )

            }
            return sourcedate
        } else {
            sourcedate = Date()
        }
        return sourcedate

    }


    fun getTimeMillis(zoneId: String): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var sourceZoneId = zoneId
            if (zoneId.isEmpty()) {
                sourceZoneId = ZoneId.systemDefault().id
            }

            // getNowTimeByTimeZone handles an empty zoneId itself; a null date gives 0.
            getNowTimeByTimeZone(zoneId)?.time ?: 0L
        } else {
            System.currentTimeMillis()
        }
    }

    /**
     * Epoch-millisecond form of getDate, with 0 when no date comes back.
     */
    fun getTimeMillis(
        zonedDateTime: ZonedDateTime,
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        formatZoneId: String = "Asia/Shanghai"
    ): Long {
        val sourcedate: Date? = getDate(zonedDateTime, pattern, formatZoneId)
        return sourcedate?.time ?: 0L
    }

    fun getTimeMillis(
        timestamp: Long,
        zoneId: String,
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        formatZoneId: String = "Asia/Shanghai"
    ): Long {
        val sourcedate: Date? = getDate(timestamp, zoneId, pattern, formatZoneId)
        return sourcedate?.time ?: 0L
    }

    fun getAvailableZoneIds(): Set<String> {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZoneId.getAvailableZoneIds()
        } else {
            // An empty set here makes printlnAvailableZoneIds return without logging.
            emptySet()
        }
    }

    /**
     * getOffset includes any daylight-saving shift in effect now, while rawOffset further down
     * does not, so the two logged offsets can differ.
     */
    fun local() {

        val localTimeZone = TimeZone.getDefault()
        val localTimeZoneName = localTimeZone.displayName
        val localTimeZoneOffset = localTimeZone.getOffset(System.currentTimeMillis())
        printLong(
            "local: localTimeZone" + localTimeZone +
                    "\nlocalTimeZoneName:" + localTimeZoneName +
                    "\nlocalTimeZoneOffset:" + localTimeZoneOffset
        )

        val timeZone = TimeZone.getDefault()

        val timeZoneID = timeZone.id;
        val timeZoneName = timeZone.displayName;
        val timeZoneShotname = timeZone.getDisplayName(false, TimeZone.SHORT)

        val time = timeZone.rawOffset;

        printLong(
            "local: timeZone" + timeZone +
                    "\nid:" + timeZoneID +
                    "\nname:" + timeZoneName +
                    "\nshotName:" + timeZoneShotname +
                    "\ntime:" + time + "\n"
        )
    }

    /**
     * NewApi is suppressed; the java.time calls after the version check run only on API 26 and
     * above.
     */
    @SuppressLint("NewApi")
    fun printLocalTimeInfo() {
        if (!isLogEnabled()) {
            return
        }
        // Below API 26 the method returns before any java.time call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val zone = ZonedDateTime.now()
            val systemZoneId = zone.zone.id.toString()

            logLong(
                "本机默认时区：$systemZoneId" +
                        " 系统默认时区的当前时间: ${getDateStr(zone)}" +
                        " 当前时间时间戳：${getTimeMillis(zone)}"
            )
        } else {
            return
        }
        val systemZoneId = ZoneId.systemDefault().id


        // A second reading of the current time, built from LocalDateTime in the system zone,
        // logged next to the first so the two can be compared.
        val now = LocalDateTime.now().atZone(ZoneId.systemDefault())

        logLong(
            "本机默认时区：$systemZoneId" +
                    " 系统默认时区的当前时间: ${getDateStr(now)}"
        )

    }

    fun test() {

        local()

    }

    fun printlnAvailableZoneIds() {
        if (!isLogEnabled()) {
            return
        }
        val availableZoneIds = getAvailableZoneIds()
        if (availableZoneIds.isEmpty()){
            return
        }
        // Collected into a JSONArray so the whole set prints as one bracketed list followed by its
        // count; logLong then splits the text if it exceeds 3000 characters.
        val elements = JSONArray()
        for (zoneId in availableZoneIds){
            elements.put(zoneId)
        }
        val nCount = elements.length()
        logLong("【当前系统支持的时区】${elements} $nCount")
    }

    // Splits the text into chunks of at most 3000 characters.
    fun splitByLength(str: String): List<String> {
        val maxLength = 3000
        val nCount = str.length

        // A string of 3000 characters or fewer, including an empty one, is returned as a single
        // item.
        return if (nCount > maxLength) {
            val parts = mutableListOf<String>()
            // Ceiling division: 7000 characters gives 6999 / 3000 + 1 = 3 parts, covering 0–3000,
            // 3000–6000 and 6000–7000; minOf clamps the last end to the length.
            val partCount = (nCount - 1) / maxLength + 1

            for (i in 0 until partCount) {
                parts.add(str.substring(i * maxLength, minOf((i + 1) * maxLength, nCount)))
            }
            parts
        } else {
            listOf(str)
        }
    }

    fun printLong(str: String) {
        for (item in splitByLength(str)) {
        }
    }

    /**
     * Writes each chunk as a separate error-level entry under TAG, in order.
     */
    fun logLong(str: String) {
        for (item in splitByLength(str)){
            Log.e(TAG, item)
        }
    }

}
