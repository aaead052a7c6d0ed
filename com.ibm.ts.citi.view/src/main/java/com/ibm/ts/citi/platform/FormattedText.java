/*
 * Shows dataserver text read-only in a StyledText and converts HamletStyleRange arrays into SWT
 * styles, where underlined ranges become links carrying their data. A Ctrl-click on a link whose
 * data is FieldFormattingData posts SHOW_FSC with its first four characters and the model. With
 * SWT.SEARCH, a search field with arrow buttons highlights every case-insensitive match, marks the
 * current one in magenta and scrolls to it. currentStyles holds the last applied styles, so each
 * search can restore them before highlighting again, because highlighting replaces all ranges.
 * localSearchIndex and localSearchCount carry the current match and the total between the field
 * and button listeners.
 */
package com.ibm.ts.citi.platform;

import com.ibm.ts.citi.font.CitiFont;
import com.ibm.ts.citi.hamlet.panels.SearchField;
import com.ibm.ts.citi.plugin.hamlet.visual.EventDataZoomHandler;
import com.ibm.ts.citi.plugin.hamlet.visual.HamletStyleRange;
import com.ibm.ts.citi.plugin.hamlet.visual.PlatformFormattedText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

import town.dataserver.blobdecoder.FieldFormattingData;

/**
 * FormattedText
 * 
 * Component to view the response of the dataserver in rich text
 * 
 * 
 */
public class FormattedText extends PlatformFormattedText {
	
	private StyledText theText;
	private String model;
	private SearchField search;
	
	/**
	 * Snapshot of the styles applied by setStyleRanges; setText sets it to null, and
	 * setDefaultStyles either restores it or takes it.
	 */
	private StyleRange[] currentStyles;

	/**
	 * Zero-based index of the match shown in magenta; the arrow buttons wrap it within
	 * localSearchCount.
	 */
	private int localSearchIndex;
	private int localSearchCount;

	public FormattedText(Composite parent, int style, String model, IEventBroker eBroker) {
		this.model = model;
		broker = eBroker;

		parent.setLayout(new FillLayout());
		GridData gridData = null;

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;

		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(gridLayout);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		gridData.verticalSpan = 20;
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;

		theText = new StyledText(comp, style);
		theText.setEditable(false);
		theText.setLayoutData(gridData);

		theText.addListener(SWT.MouseUp, new Listener() {
			@Override
			public void handleEvent(Event event) {

				// MOD1 is Ctrl on most platforms and Command on macOS, so only a modified click
				// follows a link.
				if ((event.stateMask & SWT.MOD1) != 0) { // CTRL -Button has been pushed
					int offset = -1;
					try {
						// getOffsetAtLocation throws IllegalArgumentException when no character is
						// under the pointer; the catch below ignores that click.
						offset = theText.getOffsetAtLocation(new Point(event.x, event.y));
						StyleRange styleRange = theText.getStyleRangeAtOffset(offset);
						if (styleRange != null) {
							if (styleRange.underline && styleRange.underlineStyle == SWT.UNDERLINE_LINK) {
								/*
								 * Check whether the link is a firmware link or else.
								 */
								if (styleRange.data != null && styleRange.data instanceof FieldFormattingData) {
									FieldFormattingData ffd = (FieldFormattingData) styleRange.data;
									String sText = theText.getText();
									// The link must lie within the text; a link may reach the
									// very end.
									if (sText.length() >= ffd.getStartOffset() + ffd.getLength()) {
										String selection = sText.substring(ffd.getStartOffset(), ffd.getStartOffset()
												+ ffd.getLength());
										/*
										 * We have found a firmware link
										 */
										if (broker != null && selection.length() > 4) {
											/*
											 * The first 4 chars of a firmware link are the firmware short
											 * string.
											 */

											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("FSC", selection.substring(0, 4));
											map.put("MODEL", model);

											broker.post("SHOW_FSC", map);
										}
									}
								}
							}
						}
					} catch (IllegalArgumentException e) {
						// no character at the clicked location
					}

				}
			}
		});

		/*
		 * If the search is in the same window, give the search focus on CTRL + F again....
		 */
		
		theText.addListener(SWT.KeyDown, new Listener() {

			@Override
			public void handleEvent(Event e) {
		        // Ctrl+F inside the text moves focus back to the search field; without SWT.SEARCH
		        // there is no field, and the key does nothing.
		        if (((e.stateMask & SWT.CTRL) == SWT.CTRL) &&
		                (e.keyCode == 'f')) {
		        	if (search != null)
		            search.setFocus();
		        }
			}
		
		});
		
		localSearchIndex = 0;
		// search stays null unless SWT.SEARCH is in style, and every search path checks for that.
		if ((style & SWT.SEARCH) != 0) {
			createLocalSearchField(comp);
		}
		
	}
	
	private void createLocalSearchField(Composite comp) {

		final Composite searchComp = new Composite(comp, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = -5;
		searchComp.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER | SWT.PUSH, false, false);
		searchComp.setLayoutData(gridData);

		// Searchboxform (Textbox int BorderColor and so on....)
		gridData = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
		gridData.horizontalSpan = 1;
		gridData.verticalSpan = 1;
		gridData.minimumWidth = 200;
		gridData.horizontalIndent = 0;
		search = new SearchField(searchComp, SWT.NONE);
		search.setFont(CitiFont.getDefaultFont());
		search.setLayoutData(gridData);

		// Each edit reruns the search with the current index unchanged, so the magenta mark stays
		// at the same match number as the term grows.
		search.addListener(SWT.Modify, new Listener(){
			@Override
			public void handleEvent(Event event) {
				doLocalSearch();
			}
		});
		
		search.addListener(SWT.DefaultSelection, new Listener() {

			@Override
			public void handleEvent(Event event) {

				// cancel icon pressed?
				if (event.detail == SWT.ICON_CANCEL) {
					// Cancelling clears the term, resets to the first match and puts the saved
					// styles back.
					search.setText("");
					localSearchIndex = 0;
					setDefaultStyles();
				}
			}
		});
		
		Button downButton = new Button(searchComp, SWT.ARROW | SWT.DOWN);
		downButton.setToolTipText("Find the next occurence");
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = false;
		gridData.grabExcessVerticalSpace = false;
		gridData.horizontalIndent = 5;
		downButton.setLayoutData(gridData);

		downButton.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {

				// Wraps forward: with 3 matches, index 2 becomes 3 and then 0.
				localSearchIndex++;

				if (localSearchIndex >= localSearchCount) {
					localSearchIndex = 0;
				}
				
				doLocalSearch();
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		

		Button upButton = new Button(searchComp, SWT.ARROW | SWT.UP);
		upButton.setToolTipText("Find the previous occurence");

		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = false;
		gridData.grabExcessVerticalSpace = false;
		gridData.horizontalIndent = 0;
		upButton.setLayoutData(gridData);

		upButton.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {

				// Wraps backward: index 0 becomes count - 1. With no matches it becomes -1, which
				// marks no match as current.
				localSearchIndex--;

				if (localSearchIndex < 0) {
					localSearchIndex = localSearchCount -1;
				}
				
				doLocalSearch();
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		
	}
	
	/**
	 * The first call with no snapshot stores the current ranges; later calls restore them, which
	 * removes old highlights before a new search.
	 */
	private void setDefaultStyles() {
		if (currentStyles != null) {
			theText.setStyleRanges(currentStyles);
			theText.redraw();
		} else {
			currentStyles = theText.getStyleRanges();
			theText.redraw();
		}
		
	}
	
	/**
	 * Styles are restored first because setSearchInformation replaces every range across the whole
	 * text.
	 */
	private void doLocalSearch() {

		if ((search != null) && (search.getText().length() > 0)) {
			setDefaultStyles(); // set original style others are not deleted
			// after a search
			localSearchCount = setSearchInformation(search.getText(), localSearchIndex);
			if (localSearchCount > 0) {
				search.isSearchValid(true);
			} else {
				search.isSearchValid(false);
			}

		} else {
			// The one-argument overload returns at once on an empty term, so this branch only
			// restores the saved styles.
			setSearchInformation("");
			setDefaultStyles();
		}

	}


	@Override
	public StyledText getStyledTextObject() {
		return theText;
	}

	
	/**
	 * Highlights every match in the style from getHighlightStyle, in bold. No match is marked
	 * current and nothing scrolls, and all earlier ranges in the text are replaced.
	 */
	public void setSearchInformation(String search) {

		if ((search == null) || (search.length() == 0))
			return;

		int index = 0;

		String data = theText.getText().toUpperCase();
		search = search.toUpperCase();

		HamletStyleRange[] styleRanges = new HamletStyleRange[1];
		List<StyleRange> allStyles = new ArrayList<StyleRange>();
		while ((index = data.indexOf(search, index)) >= 0) {
			styleRanges[0] = getHighlightStyle(index, search.length());
			StyleRange sr = new StyleRange();
			sr.start = styleRanges[0].start;
			sr.length = styleRanges[0].length;
			sr.background = styleRanges[0].background;
			sr.foreground = styleRanges[0].foreground;
			sr.fontStyle = SWT.BOLD;
			sr.underline = styleRanges[0].underline;
			sr.data = styleRanges[0].data;

			// Skipping past the match makes matches non-overlapping: searching "aa" in "aaa" finds
			// one.
			index += search.length();
			allStyles.add(sr);
		}
		theText.replaceStyleRanges(0, theText.getText().length(),
				allStyles.toArray(new StyleRange[allStyles.size()]));
	}

	/**
	 * Highlights all matches and shows the first one at or after startPosition; the whole text is
	 * searched, endPosition is not used. Returns the match count.
	 */
	public int setSearchInformation(String search, int startPosition, int endPosition) {
		if ((search == null) || (search.length() == 0))
			return 0;
		String data = theText.getText().toUpperCase();
		String term = search.toUpperCase();
		int index = 0;
		// Counts the matches that begin before startPosition. In "ab ab ab" with term "ab" and
		// startPosition 4, matches at 0 and 3 give index 2, so the match at 6 becomes current.
		for (int p = data.indexOf(term); p >= 0 && p < startPosition; p = data.indexOf(term, p + term.length()))
			index++;
		localSearchIndex = index;
		return setSearchInformation(search, index);
	}

	/**
	 * Returns the number of non-overlapping, case-insensitive matches. The match numbered
	 * currentIndex is drawn in magenta and scrolled into view; the others are yellow.
	 */
	public int setSearchInformation(String search, int currentIndex) {

		if ((search == null) || (search.length() == 0))
			return 0;

		int position = 0;

		String data = theText.getText().toUpperCase();
		search = search.toUpperCase();

		StyleRange[] ranges = new StyleRange[1];
		int number = 0;
		int scrolledPosition = 0;
		List<StyleRange> allStyles = new ArrayList<StyleRange>();
		while ((position = data.indexOf(search, position)) >= 0) {

			StyleRange styleRange = new StyleRange();
			styleRange.start = position;
			styleRange.length = search.length();
			styleRange.fontStyle = SWT.BOLD;
			styleRange.underline = true;
			
			if (number != currentIndex) {
				styleRange.background = theText.getDisplay().getSystemColor(
						SWT.COLOR_YELLOW);
				styleRange.foreground = theText.getDisplay().getSystemColor(
						SWT.COLOR_BLACK);
			} else {
				styleRange.background = theText.getDisplay().getSystemColor(
						SWT.COLOR_MAGENTA);
				styleRange.foreground = theText.getDisplay().getSystemColor(
						SWT.COLOR_BLACK);
				scrolledPosition = theText.getLineAtOffset(position);

				// getTextBounds takes an inclusive end offset, hence the - 1.
				Rectangle tmp = theText.getTextBounds(position, position
						+ search.length() - 1);

				// calculate bound
				tmp.x += theText.getHorizontalPixel();
				Rectangle total = theText.getBounds();

				//Scroll Vertical....
				int lineHeight = theText.getLineHeight();
				int lines = total.height / lineHeight / 2;
				searchPosition = position;

				if (scrolledPosition < lines) {
					scrolledPosition = 0;
				} else if ((scrolledPosition - lines) >= 0) {
					scrolledPosition -= lines;
				}

				theText.setTopIndex(scrolledPosition);
				
				//Scroll horizontal ....
				// this is just a heuristic
				int startOfLine = theText.getText().lastIndexOf("\n", position);
				int pos2Set = 0;
				// Scrolls sideways only when the match's right edge lies beyond the widget width.
				// With a newline at 100 and a match at 160, the horizontal index becomes 160 - 100
				// - 25 = 35; otherwise it resets to 0.
				if ((startOfLine != -1) && ((tmp.x + tmp.width) > total.width)
						&& ((tmp.width + tmp.x) > total.width)) {
					pos2Set = position - startOfLine-25;
				}
				
				theText.setHorizontalIndex(pos2Set);
			}
			allStyles.add(styleRange);
			position += search.length();
			number++;
		}

		theText.replaceStyleRanges(0, theText.getText().length(),
				allStyles.toArray(new StyleRange[allStyles.size()]));
		
		// A return of 0 makes doLocalSearch mark the search as not valid.
		return number;
	}

	public void setBackground(Color color) {
		theText.setBackground(color);
	}

	public String getText() {
		return theText.getText();
	}

	public void setText(String text) {
		// Clearing the snapshot makes the next setDefaultStyles call store the styles of the new
		// text.
		currentStyles = null;
		theText.setText(text);
		if (usingLineNumbers) {
			int maxLine = getLineCount();
			// The gutter fits at least three digits: 1234 lines give 4 * 8 + 5 = 37 pixels, and
			// fewer than 1000 lines give 29.
			int lineCountWidth = Math.max(String.valueOf(maxLine).length(), 3);
			StyleRange style = new StyleRange();
			style.metrics = new GlyphMetrics(0, 0, lineCountWidth * 8+5);
			Bullet bullet = new Bullet(ST.BULLET_NUMBER, style);
			// Existing bullets are removed before the numbered bullet is applied to every line.
			theText.setLineBullet(0, getLineCount(), null);
			theText.setLineBullet(0, getLineCount(), bullet);
		}
	}

	public void addContextMenu(final EventDataZoomHandler edzh) {
		// Without a zoom handler, no context menu is attached.
		if (edzh == null)
			return;

		final Action copyAction = new Action("Copy") {
			@Override
			public void run() {
				getStyledTextObject().copy();
			}

			public int getAccelerator() {
				return SWT.CTRL | 'C';
			}

		};

		final Action increaseFont = new Action("Zoom In") {
			@Override
			public void run() {
				edzh.changeFontSize(1);
			}

			public int getAccelerator() {
				return SWT.CTRL | '+';
			}
		};

		final Action decreaseFont = new Action("Zoom Out") {
			@Override
			public void run() {
				edzh.changeFontSize(-1);
			}

			public int getAccelerator() {
				return SWT.CTRL | '-';
			}
		};

		MenuManager manager = new MenuManager();
		Menu menu = manager.createContextMenu(getStyledTextObject());
		manager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(copyAction);
				manager.add(new Separator());
				manager.add(increaseFont);
				manager.add(decreaseFont);
			}
		});
		// The listener adds the actions on every show; removing all items first keeps them from
		// piling up.
		manager.setRemoveAllWhenShown(true);
		getStyledTextObject().setMenu(menu);
	}

	/**
	 * Style ranges only reach the widget through setStyleRanges.
	 */
	public void replaceStyleRanges(int start, int end, HamletStyleRange[] ranges) {
		// Nothing to do, style ranges are applied in setStyleRanges.
	}


	/*
	 * setting styleRanges into formatted text box objects
	 */
	public void setStyleRanges(HamletStyleRange[] ranges) {
		
		// An empty or null array leaves the current styles and the snapshot unchanged.
		if (ranges == null || ranges.length == 0)
			return;

		StyleRange[] sr = new StyleRange[ranges.length];
		for (int i = 0; i < ranges.length; i++) {
			sr[i] = new StyleRange();
			sr[i].start = ranges[i].start;
			sr[i].length = ranges[i].length;
			sr[i].font = ranges[i].font;

			// Did I get a link?
			if (ranges[i].underline) {
				sr[i].underlineStyle = SWT.UNDERLINE_LINK;
				sr[i].underline = true;
				sr[i].data = ranges[i].data;
			} else {
				sr[i].background = ranges[i].background;
				sr[i].foreground = ranges[i].foreground;
				sr[i].fontStyle = ranges[i].fontStyle;
			}
		}

		if (theText != null && theText.getText() != null && sr != null && sr.length > 0) {
			// find links or other selections
			theText.setStyleRanges(sr);
			theText.redraw();
		}
		
		// The applied ranges become the snapshot that searches restore, and any old search term is
		// cleared.
		currentStyles = theText.getStyleRanges();
		if (search != null) {
			search.setText("");
		}
	}

	// Return the total number of lines in the text.
	public int getLineCount() {
		return theText.getLineCount();
	}

	// The user has clicked on a button for an search item in the table.
	public void scrollToIndex(int index) {

		// index is a character offset, not a line number, and it must lie within the text for
		// getLineAtOffset.
		int lineIndex = theText.getLineAtOffset(index);
		if (lineIndex >= 0 && lineIndex < theText.getLineCount())
			theText.setTopIndex(lineIndex);
	}

	public String getHtmlText() {
		return this.getText();
	}

	public int getSearchCount(String search) {
		int count = 0;

		String text = theText.getText().toLowerCase();
		int index = 0;
		// Moving one character per hit counts overlapping matches, so "aa" in "aaa" counts 2 here,
		// although the highlighting methods mark only 1.
		while (index <= text.length() && (index = text.indexOf(search.toLowerCase(), index)) != -1) {
			count++;
			index++;
		}

		return count;
	}
}
