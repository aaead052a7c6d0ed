/*
 * Parses the XML file named by the content bean's "_FILENAME" and shows it as a fully expanded
 * two-column tree. fill walks the elements depth-first and labels each item with its tag and
 * attributes; expand then opens every item. A file that cannot be read or parsed leaves a single
 * row holding its name and the exception message.
 */
package com.ibm.ts.citi.plugin.hamlet.reportViewer;

import com.ibm.ts.citi.model.DataBean;

import java.io.File;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Shows the XML file named by "_FILENAME" as a tree: each element with its attributes, and the
 * text of the elements that hold only text in the second column.
 */
public class XMLViewer extends Composite {

	private Tree tree;

	public XMLViewer(Composite parent, DataBean contentBean) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		tree = new Tree(this, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		new TreeColumn(tree, SWT.NONE).setText("Element");
		new TreeColumn(tree, SWT.NONE).setText("Value");

		// Without a file name the tree stays empty apart from its headers.
		String fileName = contentBean.getStringValue("_FILENAME", 0);
		if (fileName != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// The parser is set not to load external entities or external DTDs, and not to
				// follow XInclude.
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setXIncludeAware(false);
				Element root = factory.newDocumentBuilder().parse(new File(fileName))
						.getDocumentElement();
				// The single top item holds the document element, and all other elements hang
				// below it.
				TreeItem item = new TreeItem(tree, SWT.NONE);
				fill(item, root);
				expand(item);
			} catch (Exception e) {
				new TreeItem(tree, SWT.NONE).setText(new String[] { fileName, e.getMessage() });
			}
		}
		// The columns are packed after filling so that they fit the longest texts.
		for (TreeColumn c : tree.getColumns()) {
			c.pack();
		}
	}

	private void fill(TreeItem item, Element element) {
		// For example, <event id="3" type="a"> is labelled event id="3" type="a".
		StringBuilder label = new StringBuilder(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			label.append(' ').append(attributes.item(i).getNodeName()).append("=\"")
					.append(attributes.item(i).getNodeValue()).append('"');
		}
		item.setText(0, label.toString());
		// Only element children count; text, comments and whitespace between elements are passed
		// over.
		boolean children = false;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children = true;
				fill(new TreeItem(item, SWT.NONE), (Element) n);
			}
		}
		if (!children) {
			// A leaf element shows all its text, trimmed; an element with child elements shows no
			// value, even if it holds text of its own.
			item.setText(1, element.getTextContent().trim());
		}
	}

	private void expand(TreeItem item) {
		item.setExpanded(true);
		for (TreeItem child : item.getItems()) {
			expand(child);
		}
	}
}
