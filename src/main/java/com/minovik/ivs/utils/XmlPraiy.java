/*
 * Builds the text commands an Android client sends to a server and parses the XML replies into
 * beans, all through static methods that share no state. Most builders join semicolon-separated
 * key=value header fields, add a session value from dateToStamp, and end with content= followed by
 * an XML cmd element. The cmd* talk builders instead emit comma-separated topic lines, and the
 * heartbeat and talk-data builders emit bare headers. Each parser runs an XmlPullParser over a
 * string, matches start tags by name, steps once onto the following text to read the value, and
 * fills a bean. A parser returns null when the factory or a later next() throws, but an error from
 * setInput is only printed and parsing goes on.
 */
package com.minovik.ivs.utils;

import android.content.Context;
import android.util.Log;

import com.minovik.ivs.bean.AiAlarm;
import com.minovik.ivs.bean.FindLocus;
import com.minovik.ivs.bean.MediaTypeBeen;
import com.minovik.ivs.bean.Videores;
import com.minovik.ivs.db.SpHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields; each method works from its arguments alone, plus the values read from SpHelper
 * and CmdUtil.Login_Name at the moment of the call.
 */
public class XmlPraiy {

    /**
     * 获取当前毫秒时间戳去掉前5位后的部分
     */
    public static String dateToStamp() {
        // The millisecond clock is turned into its decimal digits, so a 13-digit value such as
        // 1234567890123 gives the string "1234567890123".
        String ret = System.currentTimeMillis() + "";
        // Dropping the first five characters keeps the low-order digits, so 1234567890123 becomes
        // "67890123". With 13 digits the result has 8 characters, and the same value comes back
        // after 100,000,000 ms, about 27.8 hours. It therefore works as a short, changing session
        // tag rather than a unique id.
        ret = ret.substring(5, ret.length());
        return ret;
    }

    /**
     * 获取登陆请求
     */
    public static String getloginreq(Context context) {
        // The stored user name is read twice, once for the userid header and once for
        // user_model/id, and the stored password goes into pwd. ip= is left empty, and cmdcode is
        // -999 as in the other semicolon-style commands.
        String xmlcmd = "cmd=userLogin;ip=;userid=" + SpHelper.getUserName(context) + ";handler=nms_gps;cmdcode=-999;session=" + dateToStamp() + ";content=<cmd name=\"userLogin\" handle=\"\">\n" +
                "	<user_model>\n" +
                "		<id>" + SpHelper.getUserName(context) + "</id>\n" +
                "		<pwd>" + SpHelper.getUserPsw(context) + "</pwd>\n" +
                "	</user_model>\n" +
                "</cmd>";
        // Only the user name is logged here, not the built command, so the password does not
        // appear in this log line.
        Log.e("dcw", "登录:-->" + SpHelper.getUserName(context));
        return xmlcmd;
    }

    /***
     * 获取媒体类型
     *
     */
    public static String getMediaType(String termSn) {
        // userid comes from CmdUtil.Login_Name rather than SpHelper, so it holds whatever that
        // field contains when called. audioType is fixed at 1. The tag names termSn and audioType
        // are also among those read by parseMediaTypeBeenXMLWithPull.
        String xmlcmd = "cmd=GetAudioAttrInfo;userid=" + CmdUtil.Login_Name + ";handler=nms_gps;cmdcode=-999;session=" + dateToStamp() +
                ";content=<cmd name=\"GetAudioAttrInfo\" handle=\"\">\n" +
                "	<termSn>" + termSn + "</termSn>\n" +
                "	<audioType>1</audioType>\n" +
                "</cmd>";
        Log.e("dcw", "获取媒体格式:-->" + xmlcmd);
        return xmlcmd;
    }

    /**
     * 获取通话资源
     */
    public static String getcall(String id, String ip) {
        // The device id is sent twice, as sn in the header and as dev/id in the body, and the ip
        // argument goes into local_ip. The type, ip_type and channel values are fixed and do not
        // depend on the arguments.
        String xmlcmd = "cmd=getvideores.iscan;userid=" + CmdUtil.Login_Name + ";sn=" + id + ";cmdcode=-999;session=" + dateToStamp() + ";content=<cmd name=\"getvideores.iscan\">\n" +
                "	<type>2</type>\n" +
                "	<ip_type>2</ip_type>\n" +
                "	<dev>\n" +
                "		<id>" + id + "</id><channel>-1</channel></dev><local_ip>" + ip + "</local_ip></cmd>";
        Log.e("dcw", "请求对讲资源:-->" + xmlcmd);
        return xmlcmd;
    }

    /**
     * 请求talk
     */
    public static String getrequesttalk(String id, String talkId, String fepIp, String talkPort) {
        // Unlike the login-style commands, the header carries only cmd, sn and session, with no
        // userid or cmdcode. talkId goes into talk_id, and fepIp and talkPort go into the fep
        // element's ip and port, with channel fixed at -1. The text is identical to
        // getrequesttalkheartb and differs from getrequesttalk1 only in the channel.
        String xmlcmd = "cmd=requesttalk.iscan;sn=" + id + ";session=" + dateToStamp() + ";content=<cmd name=\"requesttalk.iscan\">\n" +
                "	<talk_id>" + talkId + "</talk_id>\n" +
                "	<dev>\n" +
                "		<id>" + id + "</id><channel>-1</channel></dev>\n" +
                "	<fep>\n" +
                "		<ip>" + fepIp + "</ip><port>" + talkPort + "</port></fep>\n" +
                "</cmd>\"";
        Log.e("dcw", "请求对讲:-->" + xmlcmd);
        return xmlcmd;
    }

    /**
     * 请求监听talk
     */
    public static String getrequesttalk1(String id, String talkId, String fepIp, String talkPort) {
        // Same layout as getrequesttalk except that channel is 0 instead of -1. That matches the
        // channel 0 used by getStoptalk1 and cmdRequestTalkLisean for the listen case.
        String xmlcmd = "cmd=requesttalk.iscan;sn=" + id + ";session=" + dateToStamp() + ";content=<cmd name=\"requesttalk.iscan\">\n" +
                "	<talk_id>" + talkId + "</talk_id>\n" +
                "	<dev>\n" +
                "		<id>" + id + "</id><channel>0</channel></dev>\n" +
                "	<fep>\n" +
                "		<ip>" + fepIp + "</ip><port>" + talkPort + "</port></fep>\n" +
                "</cmd>\"";
        Log.e("dcw", "请求对讲:-->" + xmlcmd);
        return xmlcmd;
    }

    /**
     * 视频请求talk
     */
    public static String getrequesttalkheartb(String id, String talkId, String fepIp, String talkPort) {
        // Produces exactly the same string as getrequesttalk for the same arguments, channel -1
        // included; only the method name and its comment differ.
        String xmlcmd = "cmd=requesttalk.iscan;sn=" + id + ";session=" + dateToStamp() + ";content=<cmd name=\"requesttalk.iscan\">\n" +
                "	<talk_id>" + talkId + "</talk_id>\n" +
                "	<dev>\n" +
                "		<id>" + id + "</id><channel>-1</channel></dev>\n" +
                "	<fep>\n" +
                "		<ip>" + fepIp + "</ip><port>" + talkPort + "</port></fep>\n" +
                "</cmd>\"";
        Log.e("dcw", "请求对讲:-->" + xmlcmd);
        return xmlcmd;
    }

    /**
     * Heartbeat whose content is the result of CommUtils.parseByte2HexStr on the given bytes,
     * placed after a single space following content=. No session value or XML wrapper is added.
     */
    public static String getHeatbtoto(byte[] bytes) {
        String xmlcmd = "cmd=heartbeat;cmdcode=-999;content= " + CommUtils.parseByte2HexStr(bytes);
        return xmlcmd;
    }

    /**
     * Bare heartbeat with an empty content field and, unlike most commands, no session value, so
     * repeated calls return equal strings.
     */
    public static String getHeatb() {
        String xmlcmd = "cmd=heartbeat;cmdcode=-999;content=";
        return xmlcmd;
    }

    /**
     * Heartbeat tied to a talk: the talk id is wrapped in a heartbeat cmd element, again with no
     * session value in the header.
     */
    public static String getTalkHeatb(String talkID) {
        String xmlcmd = "cmd=heartbeat;cmdcode=-999;content=<cmd name = \"heartbeat\"><talk_id>" + talkID + "</talk_id></cmd>";
        return xmlcmd;
    }

    /**
     * 停止对话
     */
    public static String getStoptalk(String talkId) {
        // Releases a talk by id with channel -1, the same channel value that getrequesttalk and
        // getrequesttalkheartb send.
        String xmlcmd = "cmd=stoptalk.iscan;cmdcode=-999;session=" + dateToStamp() + ";content=<cmd name=\"stoptalk.iscan\">\n" +
                "	<talk_id>" + talkId + "</talk_id>\n" +
                "	<channel>-1</channel>\n" +
                "</cmd>";
        Log.e("dcw", "对讲释放:-->" + xmlcmd);
        return xmlcmd;
    }

    /**
     * 停止对话监听
     */
    public static String getStoptalk1(String talkId) {
        // Same release command with channel 0, matching getrequesttalk1; only the channel and the
        // log label differ from getStoptalk.
        String xmlcmd = "cmd=stoptalk.iscan;cmdcode=-999;session=" + dateToStamp() + ";content=<cmd name=\"stoptalk.iscan\">\n" +
                "	<talk_id>" + talkId + "</talk_id>\n" +
                "	<channel>0</channel>\n" +
                "</cmd>";
        Log.e("dcw", "监听释放:-->" + xmlcmd);
        return xmlcmd;
    }

    /***
     * 对讲的头部
     */
    public static String getpcmhead(String sn, String talkId, String size) {
        // Header for a talk data packet, with content_type=bin and content_length set to the size
        // string. content= is left empty at the end so a body can follow it directly. There is no
        // XML and no session, and size is passed through as text, so the caller supplies it
        // already formatted.
        String xmlcmd = "cmd=talkdata.iscan;cmdcode=-999;talk_id=" + talkId + ";sn=" + sn + ";content_type=bin;content_length=" + size + ";content=";
        return xmlcmd;
    }

    //媒体格式解析,第一组为接收参数,encodeMode之后为发送参数
    public static MediaTypeBeen parseMediaTypeBeenXMLWithPull(String xmlData) {
        // Tags up to and including the first encodeMode fill the receive fields, and later ones
        // fill the send fields. For example, termSn..encodeMode followed by a second
        // termSn..encodeMode gives one set of each. A third group would overwrite the send values,
        // because isReceive never turns back to true.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            try {
                // If setInput fails, the error is only printed and the loop below still runs on
                // the parser.
                xmlPullParser.setInput(new StringReader(xmlData));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = xmlPullParser.getEventType();
            MediaTypeBeen media = new MediaTypeBeen();
            // Tracks which half of the bean is being filled; it flips once, at the first
            // encodeMode.
            boolean isReceive = true;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null on non-tag events, and each equals call puts the literal
                // first, so those events match no branch.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("termSn".equals(nodeName)) {
                            // Moving one event forward lands on the element's text, which getText
                            // returns untrimmed in this method. The outer loop's next then reaches
                            // the end tag, so the text is not handled twice.
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceivetermSn(xmlPullParser.getText());
                            } else {
                                media.setSendtermSn(xmlPullParser.getText());
                            }
                        }
                        if ("audioType".equals(nodeName)) {
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceiveaudioType(xmlPullParser.getText());
                            } else {
                                media.setSendaudioType(xmlPullParser.getText());
                            }
                        }

                        if ("bitRate".equals(nodeName)) {
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceivebitRate(xmlPullParser.getText());
                            } else {
                                media.setSendbitRate(xmlPullParser.getText());
                            }
                        }
                        if ("sampBit".equals(nodeName)) {
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceivesampBit(xmlPullParser.getText());
                            } else {
                                media.setSendsampBit(xmlPullParser.getText());
                            }
                        }
                        if ("chnCount".equals(nodeName)) {
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceivechnCount(xmlPullParser.getText());
                            } else {
                                media.setSendchnCount(xmlPullParser.getText());
                            }
                        }
                        if ("sampRate".equals(nodeName)) {
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceivesampRate(xmlPullParser.getText());
                            } else {
                                media.setSendsampRate(xmlPullParser.getText());
                            }
                        }

                        if ("encodeMode".equals(nodeName)) {
                            xmlPullParser.next();
                            if (isReceive) {
                                media.setReceiveencodeMode(xmlPullParser.getText());
                            } else {
                                media.setSendencodeMode(xmlPullParser.getText());
                            }
                            // Flipping after the value is stored makes encodeMode the last receive
                            // field and the boundary to the send fields. Within a group, only a
                            // tag's position relative to encodeMode matters, not its order among
                            // the other tags.
                            isReceive = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // A tag missing from the XML leaves its field at whatever MediaTypeBeen starts with.
            return media;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the factory or a next() call throws, so callers get null instead of a
        // partly filled bean.
        return null;
    }

    //资源列表解析,port按所在的fep或svr节点区分
    public static Videores parseGetvideoresXMLWithPull(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xmlData));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = xmlPullParser.getEventType();
            // Remembers the last fep or svr start tag seen and is never cleared on end tags. A
            // port after a fep element closes therefore still counts as fep until an svr tag
            // appears. Port tags before either section are skipped, because tag starts empty.
            String tag = "";
            Videores bean = new Videores();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("video_id".equals(nodeName)) {
                            xmlPullParser.next();
                            // Values in this parser are trimmed, so whitespace and newlines around
                            // the text are dropped.
                            bean.setVideo_id(xmlPullParser.getText().trim());
                        }

                        if ("fep".equals(nodeName)) {
                            tag = "fep";
                        }
                        if ("svr".equals(nodeName)) {
                            tag = "svr";
                        }
                        // ip is not split by section: an ip under fep and one under svr both go to
                        // the same field, so the last ip in document order is kept.
                        if ("ip".equals(nodeName)) {
                            xmlPullParser.next();
                            bean.setIp(xmlPullParser.getText().trim());
                        }
                        // Example: <fep><port>A</port></fep><svr><port>B</port></svr> sets
                        // backport to A and commmandport to B. Swapping the sections swaps which
                        // setter each value reaches.
                        if ("port".equals(nodeName)) {
                            if ("fep".equals(tag)) {
                                xmlPullParser.next();
                                bean.setBackport(xmlPullParser.getText().trim());
                            }
                            if ("svr".equals(tag)) {
                                xmlPullParser.next();
                                bean.setCommmandport(xmlPullParser.getText().trim());
                            }
                        }
                        // dataport, talkport and recordport are read wherever they appear,
                        // regardless of tag, and later occurrences overwrite earlier ones.
                        if ("dataport".equals(nodeName)) {
                            xmlPullParser.next();
                            bean.setDataport(xmlPullParser.getText().trim());
                        }
                        if ("talkport".equals(nodeName)) {
                            xmlPullParser.next();
                            bean.setTalkport(xmlPullParser.getText().trim());
                        }
                        if ("recordport".equals(nodeName)) {
                            xmlPullParser.next();
                            bean.setRecordport(xmlPullParser.getText().trim());
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            return bean;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null here means the parse failed; XML with no matching tags instead gives a bean with no
        // fields set.
        return null;
    }

    //ai预警数据解析
    public static AiAlarm parseFaceAlarmXMLWithPull(String xmlData) {
        try {
            int eventType;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xmlData));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            eventType = xmlPullParser.getEventType();
            AiAlarm alarm = new AiAlarm();
            // type is set to "alarm" before parsing, so every returned bean carries it whatever
            // the XML holds.
            alarm.setType("alarm");
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        // Each tag maps to one setter, and some names differ: fDegree goes to
                        // setMatchedDegree, nDes to setLocationDesc, nMediaID to setFaceNumber and
                        // timestamp to setDatetime. Repeated tags overwrite, so the last value in
                        // the document wins.
                        if ("nName".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setName(xmlPullParser.getText().trim());
                        }
                        if ("fLongitude".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setLongitude(xmlPullParser.getText().trim());
                        }
                        if ("ftpUser".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFtpUser(xmlPullParser.getText().trim());
                        }
                        if ("fDegree".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setMatchedDegree(xmlPullParser.getText().trim());
                        }
                        if ("nDes".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setLocationDesc(xmlPullParser.getText().trim());
                        }
                        if ("fLatitude".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setLatitude(xmlPullParser.getText().trim());
                        }
                        if ("ftpMd5".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFtpMd5(xmlPullParser.getText().trim());
                        }
                        if ("ftpPath".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFtpPath(xmlPullParser.getText().trim());
                        }
                        if ("ftpIP".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFtpip(xmlPullParser.getText().trim());
                        }
                        if ("ftpPort".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFtpPort(xmlPullParser.getText().trim());
                        }
                        if ("nMediaID".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFaceNumber(xmlPullParser.getText().trim());
                        }
                        // The ftp values are stored as trimmed strings, with no number parsing
                        // here, so any conversion of ftpPort is left to the bean's users.
                        if ("ftpPwd".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setFtpPwd(xmlPullParser.getText().trim());
                        }
                        if ("timestamp".equals(nodeName)) {
                            xmlPullParser.next();
                            alarm.setDatetime(xmlPullParser.getText().trim());
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // No tag is required; missing tags leave their fields unset, and only type is certain
            // to be filled.
            return alarm;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 获取对讲命令
     */
    public static String cmdRequestTalk(String sn) {
        // Comma-separated topic line, unlike the semicolon commands above: channel 33 with
        // cmd=open. cmdCloseTalk sends the same line with cmd=close.
        String xmlcmd = "topic=requestmedia,sn=" + sn + ",channel=33,cmd=open";
        return xmlcmd;
    }

    /**
     * 获取对监听命令
     */
    public static String cmdRequestTalkLisean(String sn) {
        // Same form with channel 0, matched by channel with cmdCloseTalkLisean.
        String xmlcmd = "topic=requestmedia,sn=" + sn + ",channel=0,cmd=open";
        return xmlcmd;
    }

    /**
     * 停止对讲
     */
    public static String cmdCloseTalk(String sn) {
        // Uses the same channel, 33, as cmdRequestTalk, so the close line differs from the open
        // line only in its cmd value.
        String xmlcmd = "topic=requestmedia,sn=" + sn + ",channel=33,cmd=close";
        return xmlcmd;
    }

    /**
     * 停止监听
     */
    public static String cmdCloseTalkLisean(String sn) {
        // Channel 0 close, the counterpart of cmdRequestTalkLisean, differing from it only in
        // cmd=close.
        String xmlcmd = "topic=requestmedia,sn=" + sn + ",channel=0,cmd=close";
        return xmlcmd;
    }

    /**
     * 获取行驶轨迹
     */
    public static String cmdFindLocus(String termSn, String starttime, String endtime) {
        // starttime and endtime are placed into the XML exactly as given, so their format is set
        // by the caller. The full command is logged.
        String xmlcmd = "cmd=FindLocus;userid=" + CmdUtil.Login_Name + ";handler=nms_gps;cmdcode=-999;session=" + dateToStamp() +
                ";content=<cmd name=\"FindLocus\" handle=\"\">\n" +
                "	<termSn>" + termSn + "</termSn>\n" +
                "	<starttime>" + starttime + "</starttime>\n" +
                "	<endtime>" + endtime + "</endtime>\n" +
                "</cmd>";
        Log.e("dcw", "cmdFindLocus--- " + xmlcmd);
        return xmlcmd;
    }


    /**
     * 获取ai端口
     */
    public static String cmdgetSysProps() {
        // The body is an empty self-closing getSysProps element; only the header carries the user
        // and the session value.
        String xmlcmd = "cmd=getSysProps;userid=" + CmdUtil.Login_Name + ";handler=nms_gps;cmdcode=-999;session=" + dateToStamp() + ";" +
                "content=<cmd name=\"getSysProps\" handle=\"\"/>";
        Log.e("dcw", "cmdFindLocus--- " + xmlcmd);
        return xmlcmd;
    }

    //行驶轨迹数据解析
    public static ArrayList<FindLocus> parseGetFindLocus(String xmlData) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xmlData));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = xmlPullParser.getEventType();
            // Stays null until the first locus tag, and every field tag writes into this current
            // record, so the XML has to open a locus before its fields.
            FindLocus findLocus = null;
            ArrayList<FindLocus> mlocus = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // A new locus tag starts a fresh record; the previous one is kept only if
                        // add_speed has already appended it.
                        if ("locus".equals(nodeName)) {
                            findLocus = new FindLocus();
                        }
                        // As with every field tag here, the text is stored untrimmed, so
                        // whitespace around it in the XML stays in the value.
                        if ("id".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setId(xmlPullParser.getText());
                        }
                        if ("vehicle_id".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setVehicle_id(xmlPullParser.getText());
                        }
                        if ("vin".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setVin(xmlPullParser.getText());
                        }
                        if ("color_id".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setColor_id(xmlPullParser.getText());
                        }
                        if ("alarm_type".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setAlarm_type(xmlPullParser.getText());
                        }
                        if ("status".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setStatus(xmlPullParser.getText());
                        }
                        if ("time".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setTime(xmlPullParser.getText());
                        }
                        if ("latitude".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setLatitude(xmlPullParser.getText());
                        }
                        if ("longitude".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setLongitude(xmlPullParser.getText());
                        }
                        if ("altitude".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setAltitude(xmlPullParser.getText());
                        }
                        if ("direction".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setDirection(xmlPullParser.getText());
                        }
                        if ("speed".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setSpeed(xmlPullParser.getText());
                        }
                        if ("driverName".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setDriverName(xmlPullParser.getText());
                        }
                        // add_speed acts as the commit marker: reaching it appends the current
                        // record, and its own text is not read. Fields after add_speed within the
                        // same locus still change the added object, since the list holds that same
                        // reference. A locus without add_speed is left out, and two add_speed tags
                        // add it twice.
                        if ("add_speed".equals(nodeName)) {
                            mlocus.add(findLocus);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Every end tag logs under "dec", so a long reply produces one log line
                        // per element.
                        Log.e("dec", "END_TAG");
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // Returns an empty list when no add_speed is found; null comes only after a parser or
            // IO exception.
            return mlocus;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //获取Ai行程轨迹数据解析
    public static ArrayList<FindLocus> parseGetAlarmAI(String xmlData) {
        // Follows the same rules as parseGetFindLocus tag for tag: locus starts a record, field
        // tags fill it untrimmed, and add_speed appends it. The list or null is returned the same
        // way.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xmlData));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = xmlPullParser.getEventType();
            // Must be set by a locus tag before any field tag, as in parseGetFindLocus.
            FindLocus findLocus = null;
            ArrayList<FindLocus> mlocus = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("locus".equals(nodeName)) {
                            findLocus = new FindLocus();
                        }
                        if ("id".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setId(xmlPullParser.getText());
                        }
                        if ("vehicle_id".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setVehicle_id(xmlPullParser.getText());
                        }
                        if ("vin".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setVin(xmlPullParser.getText());
                        }
                        if ("color_id".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setColor_id(xmlPullParser.getText());
                        }
                        if ("alarm_type".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setAlarm_type(xmlPullParser.getText());
                        }
                        if ("status".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setStatus(xmlPullParser.getText());
                        }
                        if ("time".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setTime(xmlPullParser.getText());
                        }
                        if ("latitude".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setLatitude(xmlPullParser.getText());
                        }
                        if ("longitude".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setLongitude(xmlPullParser.getText());
                        }
                        if ("altitude".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setAltitude(xmlPullParser.getText());
                        }
                        if ("direction".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setDirection(xmlPullParser.getText());
                        }
                        if ("speed".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setSpeed(xmlPullParser.getText());
                        }
                        if ("driverName".equals(nodeName)) {
                            xmlPullParser.next();
                            findLocus.setDriverName(xmlPullParser.getText());
                        }
                        // Same commit rule: the record joins the list only at add_speed.
                        if ("add_speed".equals(nodeName)) {
                            mlocus.add(findLocus);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        Log.e("dec", "END_TAG");
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            return mlocus;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //ai端口解析
    public static String parsegetSysProps(String xmlData) {
        try {
            // Starts empty, so a reply with no biz_port tag returns "" rather than null; null is
            // kept for parse failures.
            String bizPort = "";
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(xmlData));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("biz_port".equals(nodeName)) {
                            xmlPullParser.next();
                            // Not trimmed, unlike in the Videores and AiAlarm parsers, and a later
                            // biz_port overwrites an earlier one.
                            bizPort = xmlPullParser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Log.e("dec", "END_TAG");
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // The value is returned as text, so any conversion to a port number happens at the
            // caller.
            return bizPort;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
