/*
 * Holds one configured attribute of a parser: its name, the data field it maps to, a default value
 * and the parser kind, which starts as PARSER_DEFAULT.
 */
package com.alsabex.mzmf.model.core;

/**
 * 属性类
 * 
 */
public class PAttribute {

    public final static String PARSER_DEFAULT = "exp";

    String name = "";

    String mapfield = "";

    /**
     * Defaults to the empty string; ParserManager sets it from the defvalue attribute in its
     * configuration.
     */
    String defvalue = "";

    String parser = PARSER_DEFAULT;

    public PAttribute() {
    }

    public PAttribute(String name) {
        super();
        this.setName(name);
    }

    public PAttribute(String name, String mapfield) {
        super();
        this.setName(name);
        this.setMapfield(mapfield);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMapfield() {
        // An empty mapfield falls back to the name, so new PAttribute("imgpath") maps to the field
        // imgpath.
        return ("".equals(mapfield)) ? name : mapfield;
    }

    public void setMapfield(String mapfield) {
        this.mapfield = mapfield;
    }

    public String getDefvalue() {
        return defvalue;
    }

    public void setDefvalue(String defvalue) {
        this.defvalue = defvalue;
    }

    public String getParser() {
        return parser;
    }

    public void setParser(String parser) {
        this.parser = parser;
    }
}
