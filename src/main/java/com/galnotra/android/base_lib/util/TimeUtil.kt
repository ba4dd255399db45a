/*
 * Converts between epoch milliseconds, time zones and formatted wall-clock text, and logs
 * time-zone diagnostics. Most conversions share one path: an instant is placed in a zone and
 * formatted as text in that zone. getDate then parses the text back in a second zone,
 * Asia/Shanghai by default, and the getTimeMillis and convertTimeMillis overloads wrap it. Below
 * Android O the java.time paths are skipped, and methods fall back to the current time, an empty
 * string or an empty set. Logging is gated by the shared mCanLog flag, and logE splits long
 * messages into chunks before writing them.
 */
package com.galnotra.android.base_lib.util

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

/**
 * 描述：时区和时间戳相关操作
 */
object TimeUtil {

    private val TAG: String = TimeUtil::class.java.simpleName

    /**
     * Shared flag read by isLog; it starts false and can be set directly or through setCanLog.
     */
    var mCanLog: Boolean = false

    /*
    时区及时间戳的处理
     */

    //测试时区功能
    fun test() {
        local()
    }

    /**
     * 本地测试时区
     */
    fun local() {
        val localTimeZone = TimeZone.getDefault()//获取默认时区
        val localTimeZoneName: String = localTimeZone.getDisplayName()//获取默认时区名字
        // getOffset at the current instant includes any daylight saving shift, unlike rawOffset
        // below, so the two logged values can differ while daylight saving is in effect.
        val localTimeZoneOffset = localTimeZone.getOffset(System.currentTimeMillis())//获取默认时区偏移时间
        logD("local: localTimeZone${localTimeZone}\nlocalTimeZoneName:$localTimeZoneName\nlocalTimeZoneOffset:$localTimeZoneOffset")

        val timeZone = TimeZone.getDefault()
        val id = timeZone.id                              //获取ID
        val name = timeZone.displayName                   //获取名字
        val shotName = timeZone.getDisplayName(false, TimeZone.SHORT); //获取缩写名字
        val time = timeZone.rawOffset                     //获取时间

        logD("local: timeZone${timeZone}\nid:$id\nname:$name\nshotName:$shotName\ntime:$time\n")
    }

    /*
    打印本地（系统）默认时区Id id和当前时间
     */
    @SuppressLint("NewApi")
    fun printLocalTimeInfo() {
        if (!isLog()) return

        // This branch and the code after it call java.time only on API 26+; @SuppressLint
        // hides the lint check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取系统默认时区
            val defaultZone: String = ZoneId.systemDefault().id
            // 获取系统默认时区的当前时间
            val zonedDateTime = ZonedDateTime.now()
            var dateStr1 = getDateStr(zonedDateTime)
            var dateMillis1 = getTimeMillis(zonedDateTime)

            logE("本机默认时区：${defaultZone} 系统默认时区的当前时间: ${dateStr1} 当前时间时间戳：$dateMillis1")
        }

        // Below O the method stops here, so this second log line only appears on O and later. It
        // derives the time from a LocalDateTime placed in the default zone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val defaultZone: String = ZoneId.systemDefault().id
        val dateTime = LocalDateTime.now()
        val zonedDateTime = dateTime.atZone(ZoneId.systemDefault())
        var dateStr2 = getDateStr(zonedDateTime)

        logE("本机默认时区：${defaultZone} 系统默认时区的当前时间: ${dateStr2}")
    }

    // 把某时区的时间戳转到目标时区后，按 pattern / formatZoneId 重新解析得到时间戳
    fun convertTimeMillis(millis: Long, zoneId: String, targetZoneId: String, pattern: String = "yyyy-MM-dd HH:mm:ss", formatZoneId: String = "Asia/Shanghai"): Long {
        // The result depends only on millis and targetZoneId, because zoneId just labels the same
        // instant and feeds only the source log line. Below O, millis is ignored and the current
        // time is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val sourceTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(zoneId))
            val targetTime = sourceTime.withZoneSameInstant(ZoneId.of(targetZoneId))
            if (isLog()) {
                getTimeMillis(sourceTime, pattern, formatZoneId)  //仅用于输出源时区的日志
            }
            return getTimeMillis(targetTime, pattern, formatZoneId)
        } else {
            return System.currentTimeMillis()
        }
    }

    //时区转化为时间戳毫秒值
    // 获取某个时区现在的时间戳MillSec
    fun getTimeMillis(zoneId: String): Long {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return System.currentTimeMillis()
        }

        if (zoneId.isEmpty()) {
            ZoneId.systemDefault().id
        }

        // An empty zoneId is resolved to the system default inside getNowTimeByTimeZone; a null
        // Date becomes 0.
        val date = getNowTimeByTimeZone(zoneId)
        val timeMillis = date?.time ?: 0L

        return timeMillis
    }

    // 获取【指定时区】的当前 Date
    fun getNowTimeByTimeZone(zoneId: String): Date? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Date()
        }

        // An unknown id makes ZoneId.of throw rather than fall back to the default.
        var id = zoneId

        if (id.isEmpty()) { //为空时使用系统默认时区
            val defaultZoneId: String = ZoneId.systemDefault().id
            id = defaultZoneId
        }

        // 获取【指定时区】的当前 Date
        val targetZoneTime = ZonedDateTime.now()
            .withZoneSameInstant(ZoneId.of(id))

        val date = getDate(targetZoneTime)

        // The log block reads the clock again, so its logged values can differ by a few
        // milliseconds from the returned date.
        if (isLog()) {
            //系统时区 当前
            val defaultZoneId = ZoneId.systemDefault()
            val defaultDateTime = ZonedDateTime.now()
            val defaultDate = getDate(defaultDateTime)
            logE("【获取指定时区的当前日期】当前时区：$defaultZoneId(${defaultDateTime.offset}) 当前时间：${getDateStr(defaultDateTime)} 转换后的时间戳：${defaultDate?.time}")

            //基于系统时区变更时区的结果
            val targetDateTime1 = defaultDateTime.withZoneSameInstant(ZoneId.of(id))
            val targetDate1 = getDate(targetDateTime1)
            logE("【获取指定时区的当前日期】当前时区变更为：${targetDateTime1.zone}(${targetDateTime1.offset}) 当前时间变更为：${getDateStr(targetDateTime1)} 转换后的时间戳：${targetDate1?.time}")

        }

        return date
    }

    // 把 ZonedDateTime 按其自身时区格式化为 yyyy-MM-dd HH:mm:ss
    fun getDateStr(zonedDateTime: ZonedDateTime): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The formatter zone equals the value's own zone, so the text is that zone's wall
            // clock.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zonedDateTime.zone)
            val formattedDateTime = zonedDateTime.format(formatter)
            return formattedDateTime
        } else {
            return ""
        }
    }

    // 把时间戳放到指定时区后格式化为 yyyy-MM-dd HH:mm:ss
    fun getDateStr(millis: Long, zoneId: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val sourceTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(zoneId))
            return getDateStr(sourceTime)
        } else {
            return ""
        }
    }

    /*
     * 时间戳毫秒值转化为目标时区毫秒值
     */

    //便利
    fun getTimeMillis(zonedDateTime: ZonedDateTime, pattern: String = "yyyy-MM-dd HH:mm:ss", formatZoneId: String = "Asia/Shanghai"): Long {
        // A null parse result becomes 0; below O getDate returns the current time, so this does
        // too.
        return getDate(zonedDateTime, pattern, formatZoneId)?.time ?: 0
    }

    //便利
    fun getTimeMillis(millis: Long, zoneId: String, pattern: String = "yyyy-MM-dd HH:mm:ss", formatZoneId: String = "Asia/Shanghai"): Long {
        return getDate(millis, zoneId, pattern, formatZoneId)?.time ?: 0
    }

    /*
     * 把 zonedDateTime 按其自身时区格式化为 pattern 文本，
     * 再按 formatZoneId 时区把该文本解析为 Date
     */
    fun getDate(zonedDateTime: ZonedDateTime, pattern: String = "yyyy-MM-dd HH:mm:ss", formatZoneId: String = "Asia/Shanghai"): Date? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Date()
        }

        // The effective result is the instant plus the offset of its own zone minus the offset of
        // formatZoneId, truncated to the pattern's precision. Example: an instant reading 00:00:00
        // in UTC is formatted as that text, then parsed in Asia/Shanghai (UTC+8), which gives the
        // instant minus 28,800,000 ms. With its own zone also Asia/Shanghai, the millis come back
        // unchanged except that the default pattern drops milliseconds.
        val targetSpecifiedFormatter = DateTimeFormatter.ofPattern(pattern).withZone(zonedDateTime.zone)
        // A new SimpleDateFormat is built per call because instances hold mutable parse state.
        // parse throws ParseException if the formatted text does not match the pattern.
        val dateFormat = SimpleDateFormat(pattern).apply { timeZone = TimeZone.getTimeZone(formatZoneId)}
        val formattedDateTime = zonedDateTime.format(targetSpecifiedFormatter)
        val date = dateFormat.parse(formattedDateTime)

        if (isLog()) logD("【获取转换了时区的Date】${zonedDateTime.zone.id}(${zonedDateTime.offset}) 转换后的时间：$formattedDateTime 转换后的时间戳：${date?.time}")

        return date
    }

    //便利
    fun getDate(millis: Long, zoneId: String, pattern: String = "yyyy-MM-dd HH:mm:ss", formatZoneId: String = "Asia/Shanghai"): Date? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return Date()

        // The millis are placed in zoneId first, and the same shifting rule as in the
        // ZonedDateTime overload then applies.
        val zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.of(zoneId))
        return getDate(zonedDateTime, pattern, formatZoneId)
    }

    // 获取当前系统支持的时区 Ids，低版本返回空集合
    fun getAvailableZoneIds(): Set<String> {
        // Stays empty below O, which printlnAvailableZoneIds treats as nothing to print.
        var availableZonesIds: Set<String> = setOf()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            availableZonesIds = ZoneId.getAvailableZoneIds()
        }
        return availableZonesIds
    }

    // 打印当前系统支持的时区的 Ids
    fun printlnAvailableZoneIds() {
        if (!isLog()) return

        val availableZonesIds = getAvailableZoneIds()
        if (availableZonesIds.isEmpty()){
            return
        }
        // Collects the ids into a JSONArray for one compact line with the count appended. That
        // text can exceed 3000 characters, which logE then splits.
        val availableZonesJson = JSONArray()
        availableZonesIds.forEach{ id ->
            availableZonesJson.put(id)
        }
        logE("【当前系统支持的时区】${availableZonesJson} ${availableZonesJson.length()}")
    }


    /**
     * 是否记录log
     */
    private fun isLog(): Boolean {
        return mCanLog
    }

    /**
     * Same effect as assigning mCanLog directly.
     */
    fun setCanLog(canLog: Boolean) {
        mCanLog = canLog
    }

    /**
     * 下面是log的功能实现
     */
    private fun logE(str: String) {
        val subMsgList = getSplitStrList(str)
        subMsgList.forEach {
            Log.e(TAG, it)
        }
    }

    private fun logD(str: String) {
        val subMsgList = getSplitStrList(str)
        subMsgList.forEach {

        }
    }

    /**
     * Splits the message into consecutive 3000-character chunks so each one is written as its own
     * log entry. A string of 3000 characters or fewer, including an empty one, comes back as the
     * only item.
     */
    private fun getSplitStrList(str: String): List<String> {
        // 分批次打印
        val msgLength = str.length
        val coreNum = 3000 //每批次打印的字符串长度
        if (msgLength > coreNum) {
            val list = mutableListOf<String>()
            // Ceiling division. Example: 7001 characters gives (7000 / 3000) + 1 = 3 chunks:
            // [0,3000), [3000,6000) and [6000,7001).
            val totalNum = (msgLength - 1) / coreNum + 1  //向上取整 包含有余数
            for (i in 0 until totalNum) {
                val endNum = (i + 1) * coreNum
                // The last chunk's end is clamped to msgLength, so substring never reads past the
                // end.
                val subMsg = str.substring(i * coreNum, if (endNum > msgLength) msgLength else endNum)
                list.add(subMsg)
            }
            return list
        } else {
            return listOf(str)
        }
    }

}
