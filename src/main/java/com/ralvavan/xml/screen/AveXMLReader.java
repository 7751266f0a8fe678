/*
 * Parses a comic description from XML, taken either from a file on disk or from an in-memory byte
 * array, using a SAX parser driven by an AveXMLDocumentHandler. The handler's comic is kept in
 * _comic for getComic. Each read builds its own factory, parser and handler, so reads share only
 * the _comic field, which they overwrite when they succeed. The path reader accepts only names
 * ending in .xml or .proj and reports failures only through the log and stack traces. The
 * byte-array reader reports them through its boolean result.
 */
package com.ralvavan.xml.screen;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class AveXMLReader
{
	public AveComic _comic = null;

	public Boolean hasMultiplePhones = false;
	
	public Boolean isVersion10 = true;
	
	public String currentElementContent;
	
	public AveComic getComic()
	{
		return _comic;
	}

	public void setComic(AveComic comic)
	{
		_comic = comic;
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

		// Worked cases: "/sd/book.PROJ" gives "proj", while "book." (dot last) and ".xml" (dot
		// first) leave the extension empty, so the check below rejects both.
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

		AveXMLDocumentHandler handler = new AveXMLDocumentHandler();

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// Do not resolve external entities
		try
		{
			// If the first call throws, the second is skipped as well, and the parser keeps the
			// factory's default entity handling.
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
			// When parser creation failed above, parser is still null here. The
			// NullPointerException this raises is caught below and ends the read.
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
		
		// Reached only after a parse without error; a failed read leaves _comic unchanged.
		_comic = handler.getComic();
	}
	
	/**
	 * Returns true only after a parse without error has replaced _comic. A null array, a failed
	 * parser creation or any exception during parsing returns false and leaves _comic as it was.
	 */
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
		AveXMLDocumentHandler handler = new AveXMLDocumentHandler();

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
		
		_comic = handler.getComic();
		
		return true;
	}

}
