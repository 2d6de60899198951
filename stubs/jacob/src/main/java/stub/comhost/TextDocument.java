/*
 * Part of the stand-in Word / WPS COM server: a document is the UTF-8 text of the file that Documents.Open names.
 * Fields are written the way Word shows field codes ("{ MERGEFIELD user.name }"), pictures as "[picture: file]".
 * Save, SaveAs, ExportAsFixedFormat and ExportPdf write the current text to their target.
 * Ranges (the selection, fields, pictures) are spans of the text that follow its edits.
 */
package stub.comhost;

import com.jacob.com.Dispatch;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TextDocument {

	private static final Pattern FIELD = Pattern.compile("\\{ [^{}]* \\}");
	private static final Pattern PICTURE = Pattern.compile("\\[picture: ([^\\]]*)\\]");
	/** Word's find code for a graphic */
	private static final String FIND_GRAPHIC = "^g";

	private final File file;
	private final StringBuilder text;
	private final List<Span> spans = new ArrayList<>();
	private final Span selected = new Span(0, 0);
	private String clipboard = "";

	final Dispatch document;
	final Dispatch selection;

	private class Span {
		int start, end;

		Span(int start, int end) {
			this.start = start;
			this.end = end;
			spans.add(this);
		}

		String text() {
			return text.substring(start, end);
		}
	}

	TextDocument(File file) throws IOException {
		this.file = file;
		this.text = new StringBuilder(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		document = new Com((name, a) -> {
			switch (name) {
				case "Fields":
					return items(FIELD, whole(), this::field);
				case "Shapes":
					return items(PICTURE, whole(), this::shape);
				case "Save":
					write(file);
					return null;
				case "SaveAs":
				case "ExportAsFixedFormat":
				case "ExportPdf":
					write(new File((String) a[0]));
					return null;
				case "SaveFormat":
					return 0;
				case "FullName":
					return file.getPath();
				case "Close":
					return null;
				default:
					throw Com.unknown(name);
			}
		});
		Com find = new Com((name, a) -> {
			if (!"Execute".equals(name))
				throw Com.unknown(name);
			// Only FindText, Wrap, ReplaceWith and Replace are read; matching is always literal,
			// case-sensitive and forward, unlike Word, which honours MatchCase, MatchWildcards and
			// Forward.
			return execute((String) a[0], (String) a[9], (Integer) a[10], (Integer) a[7]);
		});
		Com rows = new Com((name, a) -> {
			if (!"Count".equals(name))
				throw Com.unknown(name);
			// a text has no tables
			return 0;
		});
		selection = new Com((name, a) -> {
			switch (name) {
				case "Text":
					return text(selected, a);
				case "HomeKey":
					select(0, 0);
					return null;
				case "MoveRight":
					// a selection collapses to its end, a cursor moves one character
					int end = Math.min(text.length(), selected.end + (selected.start < selected.end ? 0 : 1));
					select(end, end);
					return null;
				case "Find":
					return find;
				case "Copy":
					clipboard = selected.text();
					return null;
				case "Paste":
					replace(selected, clipboard);
					return null;
				case "Rows":
					return rows;
				case "InLineShapes":
					return items(PICTURE, selected, this::shape);
				default:
					throw Com.unknown(name);
			}
		});
	}

	private Span whole() {
		return new Span(0, text.length());
	}

	private void select(int start, int end) {
		selected.start = start;
		selected.end = end;
	}

	private void write(File target) throws IOException {
		Files.write(target.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces the span's text; every span moves with the edit, the target then holds the new text. */
	private void replace(Span target, String replacement) {
		int start = target.start, end = target.end;
		text.replace(start, end, replacement);
		for (Span span : spans) {
			span.start = moved(span.start, start, end, replacement.length());
			span.end = moved(span.end, start, end, replacement.length());
		}
		target.start = start;
		target.end = start + replacement.length();
	}

	private static int moved(int position, int start, int end, int length) {
		return position <= start ? position : position >= end ? position + length - (end - start) : start + length;
	}

	/**
	 * Find.Execute: forward from the selection, wrapping to the start unless wrap is 0 (wdFindStop);
	 * replace 0 none (selects the match), 1 one, 2 all that follow.
	 */
	private boolean execute(String findText, String replacement, int replace, int wrap) {
		Pattern pattern = FIND_GRAPHIC.equals(findText) ? PICTURE : Pattern.compile(Pattern.quote(findText));
		Matcher matcher = pattern.matcher(text);
		if (!matcher.find(selected.end) && (wrap == 0 || !matcher.find(0)))
			return false;
		do {
			select(matcher.start(), matcher.end());
			if (replace != 0)
				replace(selected, replacement);
			matcher = pattern.matcher(text);
		} while (replace == 2 && matcher.find(selected.end));
		return true;
	}

	private Object text(Span span, Object[] args) {
		if (args.length == 0)
			return span.text();
		replace(span, (String) args[0]);
		return null;
	}

	/** Fields, InLineShapes or Shapes: the matches inside the range; AddPicture replaces the selection with a picture. */
	private Dispatch items(Pattern pattern, Span range, Function<Span, Dispatch> item) {
		List<Dispatch> items = new ArrayList<>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			if (matcher.start() >= range.start && matcher.end() <= range.end)
				items.add(item.apply(new Span(matcher.start(), matcher.end())));
		}
		return new Com((name, a) -> {
			switch (name) {
				case "Count":
					return items.size();
				case "Item":
					return items.get((Integer) a[0] - 1);
				case "AddPicture":
					replace(selected, "[picture: " + a[0] + "]");
					return shape(new Span(selected.start, selected.end));
				default:
					throw Com.unknown(name);
			}
		});
	}

	private Dispatch range(Span span) {
		return new Com((name, a) -> {
			switch (name) {
				case "Text":
					return text(span, a);
				case "Underline":
					// Underline always reads 0 and writes are ignored, unlike Word.
					return a.length == 0 ? 0 : null;
				default:
					throw Com.unknown(name);
			}
		});
	}

	private Dispatch field(Span span) {
		return new Com((name, a) -> {
			switch (name) {
				case "Code":
					return range(new Span(span.start + 1, span.end - 1));
				case "Result":
					return range(span);
				case "InlineShape":
					return shape(span);
				// UnLink leaves the field code in the text, unlike Word, which replaces a field
				// with its result.
				case "UnLink":
					return null;
				default:
					return shape(span).member(name, a);
			}
		});
	}

	private Com shape(Span span) {
		return new Com((name, a) -> {
			switch (name) {
				case "Select":
					select(span.start, span.end);
					return null;
				case "Delete":
					replace(span, "");
					return null;
				case "Width":
				case "Height":
					// Size always reads 100 and setting it does nothing, unlike Word.
					return a.length == 0 ? 100f : null;
				case "Range":
					return range(span);
				case "Hyperlink":
					Matcher matcher = PICTURE.matcher(span.text());
					String link = matcher.matches() ? matcher.group(1) : "";
					return new Com((member, b) -> {
						if (!"Name".equals(member))
							throw Com.unknown(member);
						return link;
					});
				default:
					throw Com.unknown(name);
			}
		});
	}
}
