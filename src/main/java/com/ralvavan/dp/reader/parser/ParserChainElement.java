package com.ralvavan.dp.reader.parser;

/**
 * A link of a chain of parsers.
 */
public interface ParserChainElement {

    ParserChainElement getParentParser();

    ParserChainElement getRootParser();
}
