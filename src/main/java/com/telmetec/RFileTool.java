/*
 * Reads an R.java source file and writes public.xml and ids.xml into the given folder. One regex
 * finds each nested public static final class block, and a second finds each int constant with an
 * eight-hex-digit id inside that block. Every constant becomes a public element whose id has one
 * character replaced. Constants in the id class also get an item element. Both files are built in
 * memory and always overwritten, even when nothing matches.
 */
package com.telmetec;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class RFileTool {

    // 通过正则, 找到@type对应的是哪一类的资源, @example. layout/style/string...
    private static final String RE_RESOURCE_TYPE = "public\\s+static\\s+final\\s+class\\s+(?<type>\\w+)\\s+\\{([^}]+)\\}";
    // 通过正则, 找到@id与@name, @example. 0x7f010001
    private static final String RE_RESOURCE_ID = "public\\s+static\\s+final\\s+int\\s+(?<name>\\w+)\\s*=\\s*(?<id>0(x|X)[0-9a-fA-F]{8})\\s*;";


    private static final String XML_HEADER = "<resources>\n";
    private static final String XML_END = "</resources>\n";
    private static final String FMT_PUBLIC_XML_ITEM = "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n";
    private static final String FMT_IDS_XML_ITEM = "    <item type=\"%s\" name=\"%s\" />\n";


    private static final Pattern sTypePattern = Pattern.compile(RE_RESOURCE_TYPE);
    private static final Pattern sResourceIdPattern = Pattern.compile(RE_RESOURCE_ID);

    // @id字符串中被替换字符的下标, 例如 0x7f030012 中下标为6的字符
    private static final int REPLACE_ID_INDEX = 6;

    /**
     * 读R文件，生成public.xml,ids.xml文件
     */
    public static void readRJavaFileAndGeneratePublicXml(String rJavaFilePath, String valuesFolder, char replaceChar) {
        // 读取R.java文件
        File rJavaFile = new File(rJavaFilePath);
        // A missing input file writes nothing and raises no error.
        if (rJavaFile.exists()) {
            try {
                // 获取R.java文件的内容.
                String rJavaContent = FileUtils.readFileToString(rJavaFile, "UTF-8");

                File publicXmlFile = new File(valuesFolder, "public.xml");
                File idsXmlFile = new File(valuesFolder, "ids.xml");

                StringBuilder publicBuilder = new StringBuilder();
                StringBuilder idsBuilder = new StringBuilder();

                publicBuilder.append(XML_HEADER);
                idsBuilder.append(XML_HEADER);

                if (rJavaContent != null) {
                    // 读取R.java文件中的所有类型(public static final class @type {...}).
                    final Matcher typeMatcher = sTypePattern.matcher(rJavaContent);

                    while (typeMatcher.find()) {
                        // 获得一整段@type类的内容
                        final String value = typeMatcher.group();
                        // @type的值
                        final String type = typeMatcher.group("type");
                        // The search runs only within the matched block, so each name is paired
                        // with its enclosing type.
                        final Matcher matcher = sResourceIdPattern.matcher(value);

                        while (matcher.find()) {
                            String id = matcher.group("id");
                            char[] idChars = id.toCharArray();
                            // 将ID中指定位置的字符替换为replaceChar
                            idChars[REPLACE_ID_INDEX] = replaceChar;
                            // Type and name are matched with \w+, so they need no XML escaping.
                            publicBuilder.append(String.format(FMT_PUBLIC_XML_ITEM, type, matcher.group("name"), String.valueOf(idChars)));
                            if (type.equals("id")) {
                                idsBuilder.append(String.format(FMT_IDS_XML_ITEM, type, matcher.group("name")));
                            }
                        }
                    }
                }
                publicBuilder.append(XML_END);
                idsBuilder.append(XML_END);

                // false overwrites the file. An IOException is only printed; if the second write
                // fails, public.xml has still been written.
                FileUtils.writeStringToFile(publicXmlFile, publicBuilder.toString(), false);
                FileUtils.writeStringToFile(idsXmlFile, idsBuilder.toString(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
