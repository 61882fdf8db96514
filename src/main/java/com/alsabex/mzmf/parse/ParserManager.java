/*
 * Maps XML element names to the Parseable objects that handle them. The constructor registers the
 * built-in parsers. loadParsers then reads /config/parser.xml from the classpath once, creates
 * each listed class by reflection and registers it under its path, which replaces any built-in
 * parser with the same name. For BaseParser instances the configured attribute entries are added
 * to the parser's attribute map. Callers fetch a parser with getParser, which gives null for
 * unknown names.
 */
package com.alsabex.mzmf.parse;

import com.alsabex.mzmf.model.core.PAttribute;
import com.alsabex.mzmf.parse.screen.BaseParser;
import com.alsabex.mzmf.parse.screen.Parseable;
import com.alsabex.mzmf.parse.screen.impl.ImageViewParser;
import com.alsabex.mzmf.parse.screen.impl.LineLayoutParser;
import com.alsabex.mzmf.parse.screen.impl.SCBodyParser;
import com.alsabex.mzmf.parse.screen.impl.SCTextViewParser;
import com.alsabex.mzmf.parse.screen.impl.SampleViewParser;
import com.alsabex.mzmf.parse.screen.impl.ScreenParser;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.mzmf.util.log.TimeRecorder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 解析器管理类。 <br>
 * 解析器程序类可在parser.xml中配置，默认内置的解析类直接实例化加入到parsermap。
 * 
 */
public class ParserManager {

    public final static String TAG_NAME = "ParserManager";

    /**
     * 基本解析类型
     */
    public final static String PARSER_TYPE_BASE = "base";

    /**
     * 控件解析类型
     */
    public final static String PARSER_TYPE_CONTROL = "control";

    /**
     * 布局解析类型
     */
    public final static String PARSER_TYPE_LAYOUT = "layout";

    /**
     * 指令解析类型
     */
    public final static String PARSER_TYPE_COMMAND = "command";

    /**
     * 是否已经加载过了
     */
    private boolean loaded = false;

    /**
     * 默认解析器，key:节点名称,value:实际解析类
     */
    private Map<String, Parseable> parsermap = new HashMap<String, Parseable>();

    private Map<String, Map<String, Parseable>> parserTypeMap = new HashMap<String, Map<String, Parseable>>();

    /**
     * 配置内置解析类
     */
    public ParserManager() {
        parsermap.put("screen", new ScreenParser());
        parsermap.put("body", new SCBodyParser());
        parsermap.put("linelayout", new LineLayoutParser());
        parsermap.put("img", new ImageViewParser());
        parsermap.put("lable", new SCTextViewParser());
        // The gif parser is a SampleViewParser that also carries an imgpath attribute, whose
        // mapfield falls back to imgpath.
        BaseParser sampleparser = new SampleViewParser();
        sampleparser.getAttributesMap().put("imgpath", new PAttribute("imgpath"));
        parsermap.put("gif", sampleparser);
    }

    /**
     * 加载parser.xml配置，解析类型对象
     */
    public void loadParsers() {
        if (loaded) {
            return;
        }
        // Set before reading, so a missing or broken file is not retried on later calls;
        // setLoaded(false) reopens loading.
        loaded = true;
        TimeRecorder.start("loadParsers");
        SAXReader reader = new SAXReader();
        try {
            Document doc = reader.read(this.getClass().getResourceAsStream("/config/parser.xml"));
            Element root = doc.getRootElement();
            TimeRecorder.lap("loadParsers", "读取parser.xml");
            String path = "";
            String clazz = "";
            for (Element ele : root.elements("parser")) {
                try {
                    path = ele.elementText("path");
                    clazz = ele.elementText("class");
                    // Needs an accessible no-argument constructor; a class that is not Parseable
                    // fails the cast and lands in the generic catch below.
                    Parseable parseclass = (Parseable) Class.forName(clazz).newInstance();
                    // Registered before its attributes are read, so an error while reading them
                    // still leaves the parser in the map.
                    parsermap.put(path, parseclass);
                    if (parseclass instanceof BaseParser) {
                        ele = ele.element("attributes");
                        if (ele != null) {
                            @SuppressWarnings("unchecked")
                            Iterator<Element> iter = ele.elementIterator("attribute");
                            while (iter.hasNext()) {
                                Element tele = iter.next();
                                PAttribute pattr = new PAttribute();
                                // Each <attribute> becomes a PAttribute: a missing mapfield
                                // defaults to the name, a missing defvalue to the empty string and
                                // a missing parser to exp. A later attribute with the same name
                                // replaces the earlier one.
                                pattr.setName(tele.attributeValue("name", ""));
                                pattr.setMapfield(tele.attributeValue("mapfield", pattr.getName()));
                                pattr.setDefvalue(tele.attributeValue("defvalue", ""));
                                pattr.setParser(tele.attributeValue("parser", PAttribute.PARSER_DEFAULT));
                                ((BaseParser) parseclass).getAttributesMap().put(pattr.getName(), pattr);
                            }
                        }
                    }
                    SCLog.d(TAG_NAME, path + ":" + clazz + " 解析器加载成功");
                } catch (ClassNotFoundException e) {
                    SCLog.e(TAG_NAME, path + ":" + clazz + " 解析器没找到类");
                } catch (Exception e) {
                    SCLog.e(TAG_NAME, path + ":" + clazz + " 解析器实例化错误");
                }
            }
        } catch (DocumentException e) {
            // Only errors reading the document end the load early, and the timer stop below still
            // runs.
            SCLog.e(TAG_NAME, "读取解析器配置文件/config/parser.xml错误!");
        }
        TimeRecorder.stop("loadParsers", "配置请求");
    }

    /**
     * 获取解析对象
     * 
     * @param elementName
     *            节点名称
     * @return 解析对象，不存在时返回null
     */
    public Parseable getParser(String elementName) {
        // Gives null for names with no parser, so callers must check the result before use.
        return containsParser(elementName) ? parsermap.get(elementName) : null;
    }

    public boolean containsParser(String elementName) {
        return  parsermap.containsKey(elementName);
    }

    /**
     * 是否加载过
     * @return loaded
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 设置加载状态
     * @param loaded 加载状态
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * 获取解析器Map
     * @return parsermap
     */
    public Map<String, Parseable> getParsermap() {
        // Returns the live map, so changes made through it affect getParser.
        return parsermap;
    }

    /**
     * 设置解析器Map
     * @param parsermap 解析器Map
     */
    public void setParsermap(Map<String, Parseable> parsermap) {
        // Replaces the whole map, built-in parsers included.
        this.parsermap = parsermap;
    }



}
