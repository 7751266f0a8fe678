/*
 * Parses comic XML from a file path or a byte array with SAX and an AFAveXMLDocumentHandler. Each
 * successful read appends the handler's comic to the comic vector, so repeated reads build up a
 * list rather than replacing one value. Each read makes its own factory, parser and handler.
 * Across reads, the state kept is the comic vector, the pages vector that each byte-array read
 * resets, and a Hashtable that callers can swap through setCurrentModelObject. The path reader
 * only logs or prints failures, while the byte-array reader returns whether a comic was appended.
 */
package com.ralvavan.xml.zave;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class AFAveXMLReader
{
	
	public boolean hasDRM = false;
	public Dictionary<String, AFAveComic> modelObjectDictionary = new Hashtable<String, AFAveComic>();

	public Vector<AFAveComic> comic = null;
	public Vector<AFAvePage> pages = null;

	public Boolean hasMultiplePhones = false;

	public Boolean isVersion10 = true;

	public String currentElementContent;

	/**
	 * The list starts empty here so that the first successful read can append to it.
	 */
	public AFAveXMLReader() {
		comic = new Vector<AFAveComic>();
	}
	public Vector<AFAveComic> getComic()
	{
		return comic;
	}

	/**
	 * A successful read appends to whatever list is held here, so it must be non-null before any
	 * read.
	 */
	public void setComic(Vector<AFAveComic> comic)
	{
		this.comic = comic;
	}
	
	public Vector<AFAvePage> getPages() {
		return pages;
	}

	public void setPages(Vector<AFAvePage> pages) {
		this.pages = pages;
	}
	
	/**
	 * Returns the held table itself, typed with a wildcard, so callers cannot insert AFAveComic
	 * entries through this reference.
	 */
	public Dictionary<String, ?> getModelObjectDictionary()
	{
		return modelObjectDictionary;
	}

	public void setCurrentModelObject(Dictionary<String, AFAveComic> hashtable)
	{
		this.modelObjectDictionary = hashtable;
	}

	public String getCurrentElementContent()
	{
		return currentElementContent;
	}

	public void setCurrentElementContent(String currentElementContent)
	{
		this.currentElementContent = currentElementContent;
	}

	public void readXMLAtPath(String path)
	{
		// Verify if XML is valid
		String extension = "";

		// For example, "a/c.Xml" yields "xml", while "c." and ".proj" leave the extension empty
		// and are rejected below.
		int i = path.lastIndexOf('.');

		if (i > 0 &&  i < path.length() - 1)
		{
			extension = path.substring(i+1).toLowerCase();
		}

		if (extension.equals("xml") == false && extension.equals("proj") == false)
		{
			Log.e("AveXmlReader", "error : wrong extension");
			return;
		}

		File file = new File(path);

		if(!file.exists())
		{
			Log.e("AveXmlReader", "File doesn't exist!");
			return;
		}

		AFAveXMLDocumentHandler handler = new AFAveXMLDocumentHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// Do not resolve external entities
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// features not supported by this parser
		}

		SAXParser parser = null;

		try
		{
			parser = factory.newSAXParser();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}

		try
		{
			// A parser left null by a failed creation surfaces here as a NullPointerException,
			// which the catch below turns into a plain return.
			parser.parse(file, handler);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return;
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}

		// Reached only after a parse without error; a failed read appends nothing.
		comic.add(handler.getComic());
	}

	public boolean readXMLByteArray(byte[] aFileContent)
	{
		if(aFileContent==null)
			return false;

		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(aFileContent);
		} catch (Exception e2) {
			return false;
		}
		// Every byte-array read replaces pages with a new empty vector before parsing, so after a
		// failed parse pages is empty rather than holding an earlier read's pages.
		if(pages != null)
		{
			pages = null;
		}

		pages = new Vector<AFAvePage>();
		
		AFAveXMLDocumentHandler handler = new AFAveXMLDocumentHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// Do not resolve external entities
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// features not supported by this parser
		}

		SAXParser parser = null;

		try
		{
			parser = factory.newSAXParser();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			return false;
		}

		if(inputStream==null)
			return false;

		try
		{
			parser.parse(inputStream, handler);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}

		// Reached only when parsing succeeded. Each such call adds exactly one element to comic
		// and then reports true.
		comic.add(handler.getComic());

		return true;
	}
}
