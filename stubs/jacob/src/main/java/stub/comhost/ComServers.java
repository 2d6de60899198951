/*
 * Stand-in for the COM servers the project drives through JACOB: Word.Application and Wps.Application (one plain
 * text-document server, see TextDocument) and Print2Flash3.Server (writes a minimal SWF). No layout, rendering or real file formats.
 */
package stub.comhost;

import com.jacob.com.Dispatch;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ComServers {

	/** Word FileConverter class names and their save formats (MEWord12 is not installed here) */
	private static final String[] CONVERTERS = { "Word97", "Word12", "MSWorksWin9", "wks632", "MSWord6RTFExp" };
	private static final int[] SAVE_FORMATS = { 0, 12, 100, 101, 6 };

	/** A SWF file with one empty frame: header, empty frame rectangle, 12 fps, 1 frame, ShowFrame and End tags */
	private static final byte[] SWF = { 'F', 'W', 'S', 9, 17, 0, 0, 0, 0, 0, 12, 1, 0, 0x40, 0, 0, 0 };

	public static Dispatch create(String programId) {
		switch (programId) {
			case "Word.Application":
			case "Wps.Application":
				return office(programId);
			case "Print2Flash3.Server":
				return new Com((name, a) -> {
					switch (name) {
						case "Version":
							return "3.0";
						case "ConvertFile":
							// Writes the same one-frame SWF whatever the input, unlike
							// Print2Flash, which converts the document.
							Files.write(new File(a[1] != null ? (String) a[1] : a[0] + ".swf").toPath(), SWF);
							return null;
						default:
							throw Com.unknown(name);
					}
				});
			default:
				throw new IllegalArgumentException("Can't get object clsid from progid: " + programId);
		}
	}

	private static Dispatch office(String programId) {
		Map<String, Object> properties = new HashMap<>();
		TextDocument[] active = new TextDocument[1];
		Com documents = new Com((name, a) -> {
			if (!"Open".equals(name))
				throw Com.unknown(name);
			active[0] = new TextDocument(new File((String) a[0]));
			return active[0].document;
		});
		Com.Members property = (name, a) -> a.length == 1 ? properties.put(name, a[0]) : properties.get(name);
		Com options = new Com(property);
		Com converters = new Com((name, a) -> {
			if ("Count".equals(name))
				return CONVERTERS.length;
			if (!"Item".equals(name))
				throw Com.unknown(name);
			int i = (Integer) a[0] - 1;
			return new Com((member, b) -> {
				switch (member) {
					case "ClassName":
						return CONVERTERS[i];
					case "CanSave":
						return true;
					case "SaveFormat":
						return SAVE_FORMATS[i];
					default:
						throw Com.unknown(member);
				}
			});
		});
		return new Com((name, a) -> {
			switch (name) {
				case "Version":
					return programId.startsWith("Word") ? "16.0" : "11.1";
				case "Documents":
					return documents;
				case "Selection":
					return active[0].selection;
				case "Options":
					return options;
				case "FileConverters":
					return converters;
				case "Visible":
				case "ActivePrinter":
					return property.answer(name, a);
				case "PrintOut":
				// PrintOut prints nothing and Quit ends nothing in this stub, unlike Word.
				case "Quit":
					return null;
				default:
					throw Com.unknown(name);
			}
		});
	}
}
