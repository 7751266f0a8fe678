/*
 * SAX handler that turns each XML element it sees into an action and collects them in document
 * order. A goToWeb element becomes a web action carrying its url attribute, an actions element
 * adds nothing, and every other element becomes a plain action named by its tag. The parent and
 * root links are only stored and handed back, so a chain of parsers can find each other.
 */
package com.ralvavan.dp.reader.parser;

import com.ralvavan.dp.reader.model.actions.AveActionDescription;
import com.ralvavan.dp.reader.model.actions.AveActionGoToWeb;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads actions from XML, one element per action: &lt;goToWeb url="..."/&gt;, any other element
 * a plain action of that name inside an &lt;actions&gt; root.
 */
public class AVEActionsParser<T extends AveActionDescription> extends DefaultHandler implements ParserChainElement {

    private final ParserChainElement _parent;
    private final ParserChainElement _root;
    private final List<AveActionDescription> _actions = new ArrayList<>();

    public AVEActionsParser(ParserChainElement parent, ParserChainElement root) {
        _parent = parent;
        _root = root;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (AveActionGoToWeb.TYPE.equals(qName)) {
            _actions.add(new AveActionGoToWeb(attributes.getValue("url")));
        } else if (!"actions".equals(qName)) {
            // Nesting is not tracked, so a tag inside any other tag still yields its own action.
            _actions.add(new AveActionDescription(qName));
        }
    }

    public List<AveActionDescription> getAveActions() {
        return _actions;
    }

    @Override
    public ParserChainElement getParentParser() {
        return _parent;
    }

    @Override
    public ParserChainElement getRootParser() {
        return _root;
    }
}
