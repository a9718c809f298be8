/*
 * Reads a preferences-style XML file into a Bundle, walking it with a pull parser and storing each
 * bool, int, string or float element whose name attribute comes before its value attribute. It
 * returns null if the file cannot be opened or no parser can be made. Once parsing has started, it
 * returns whatever Bundle it has built so far, even after an error, because every exception is
 * logged rather than rethrown.
 */
package com.galmero.common;

import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML转Bundle,可以用来解析preferences.xml
 */
public class BundleUtil {

	private static final String TAG = "BundleUtil";
	enum Type {
		NONE,
		BOOL,
		INT,
		STRING,
		FLOAT
	}

	public static Bundle readBundleFromText(String path) {

		FileReader fr = null;
		try {
			fr = new FileReader(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fr == null) {
			Log.e(TAG, "打开文件失败 " + path);
			return null;
		}

		Bundle xml_bundle = null;
		Type newType = Type.NONE;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			if (factory == null) {
				return null;
			}
			factory.setNamespaceAware(true);

			XmlPullParser xpp = factory.newPullParser();
			if (xpp == null) {
				return null;
			}
			xpp.setInput(fr);
			int eventType = xpp.getEventType();
			xml_bundle = new Bundle();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						String tag_name = xpp.getName();

						// Other tags, such as a map root or an unknown element, leave newType as
						// NONE and are skipped, though the parser still visits their children.
						newType = Type.NONE;
						if ("bool".equals(tag_name)) {
							newType = Type.BOOL;
						} else if ("int".equals(tag_name)) {
							newType = Type.INT;
						} else if ("string".equals(tag_name)) {
							newType = Type.STRING;
						} else if ("float".equals(tag_name)) {
							newType = Type.FLOAT;
						}
						if (newType == Type.NONE) {
							break;
						}

						String key = null;
						AttributeSet as = Xml.asAttributeSet(xpp);
						// Attributes are read in document order. <int name="vol" value="5"/>
						// stores putInt("vol", 5), while <int value="5" name="vol"/> stores
						// nothing, because key is still null when the value attribute is reached.
						for (int i = 0; i < as.getAttributeCount(); i++) {
							String attribute_name = as.getAttributeName(i);
							if ("name".equals(attribute_name)) {
								key = as.getAttributeValue(i);
							} else if ("value".equals(attribute_name)) {

								if (key != null) {
									try {
										switch (newType) {
											case BOOL:
												xml_bundle.putBoolean(key, as.getAttributeBooleanValue(i, false));
												break;
											case INT:
												xml_bundle.putInt(key, as.getAttributeIntValue(i, 0));
												break;
											case STRING:
												xml_bundle.putString(key, as.getAttributeValue(i));
												break;
											case FLOAT:
												// float值以double形式存入Bundle
												xml_bundle.putDouble(key, as.getAttributeFloatValue(i, 0));
												break;
											default:
												break;
										}
									} catch (Exception e) {
										Log.e(TAG, e.toString());
									}
								}
								// Stopping at the value attribute means any attributes after it
								// are ignored.
								break;
							}
						}
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, "解析XML出现错误 :" + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "解析XML出现错误 :" + e.toString());
		} catch (Exception e) {
			Log.e(TAG, "解析XML出现错误 :" + e.toString());
		}

		// The reader is closed here both after a full parse and after a caught parse error.
		if (fr != null) {
			try {
				fr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return xml_bundle;
	}
}
