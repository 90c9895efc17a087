package com.torberex.gma.core.graphics;

import com.torberex.gma.core.android.Log;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps icon names to Material Design Iconic glyphs. Each enum constant pairs a name with one
 * glyph, and several names share a glyph. When the enum is first used, a static block fills a
 * name-to-glyph map, first with the lower-cased constant names and then with every library icon
 * name minus its first four characters. findIcon is a plain lookup in that map.
 */
public class GeneroIconic {

	/**
	 * Constants that share a glyph resolve to the same icon: DELETE, DELETE2, GARBAGE, CLEAR and
	 * ERASER all give gmi_delete.
	 */
	public enum Icon {
		// Genero icon names => Material Design Iconic icons
		ABOUT(         MaterialDesignIconic.Icon.gmi_info_outline),
		ACCEPT(        MaterialDesignIconic.Icon.gmi_check),
		ARRLEFT(       MaterialDesignIconic.Icon.gmi_long_arrow_left),
		ARRRIGHT(      MaterialDesignIconic.Icon.gmi_long_arrow_right),
		ARRDOWN(       MaterialDesignIconic.Icon.gmi_long_arrow_down),
		ARRUP(         MaterialDesignIconic.Icon.gmi_long_arrow_up),
		ATTENTION(     MaterialDesignIconic.Icon.gmi_alert_circle),
		BALLOON(       MaterialDesignIconic.Icon.gmi_comment),
		BELL(          MaterialDesignIconic.Icon.gmi_notifications),
		CALENDAR(      MaterialDesignIconic.Icon.gmi_calendar),
		CAMERA(        MaterialDesignIconic.Icon.gmi_camera_alt),
		CANCEL(        MaterialDesignIconic.Icon.gmi_close),
		CIRCLE(        MaterialDesignIconic.Icon.gmi_check_circle),
		DELETE(        MaterialDesignIconic.Icon.gmi_delete),
		DELETE2(       MaterialDesignIconic.Icon.gmi_delete),
		GARBAGE(       MaterialDesignIconic.Icon.gmi_delete),
		FOLDER(        MaterialDesignIconic.Icon.gmi_folder),
		DIROPEN(       MaterialDesignIconic.Icon.gmi_folder),
		FILTER(        MaterialDesignIconic.Icon.gmi_filter_list),
		CLEAR(         MaterialDesignIconic.Icon.gmi_delete),
		ERASER(        MaterialDesignIconic.Icon.gmi_delete),
		EDIT(          MaterialDesignIconic.Icon.gmi_edit),
		EXIT(          MaterialDesignIconic.Icon.gmi_close),
		EXIT2(         MaterialDesignIconic.Icon.gmi_close_circle),
		FILE(          MaterialDesignIconic.Icon.gmi_file),
		FILENEW(       MaterialDesignIconic.Icon.gmi_file_add),
		FILE_NEW(      MaterialDesignIconic.Icon.gmi_file_add),
		FIRST(         MaterialDesignIconic.Icon.gmi_skip_previous),
		LAST(          MaterialDesignIconic.Icon.gmi_skip_next),
		FORWIND(       MaterialDesignIconic.Icon.gmi_fast_forward),
		REWIND(        MaterialDesignIconic.Icon.gmi_fast_rewind),
		NEXT(          MaterialDesignIconic.Icon.gmi_long_arrow_right),
		PREV(          MaterialDesignIconic.Icon.gmi_long_arrow_left),
		SMILEY(        MaterialDesignIconic.Icon.gmi_mood),
		INSERT(        MaterialDesignIconic.Icon.gmi_chevron_right),
		APPEND(        MaterialDesignIconic.Icon.gmi_plus),
		NEW(           MaterialDesignIconic.Icon.gmi_plus),
		UPDATE(        MaterialDesignIconic.Icon.gmi_refresh),
		HELP(          MaterialDesignIconic.Icon.gmi_help),
		INTERRUPT(     MaterialDesignIconic.Icon.gmi_stop),
		PREVIOUS(      MaterialDesignIconic.Icon.gmi_arrow_left),
		FIND(          MaterialDesignIconic.Icon.gmi_search),
		FINDNEXT(      MaterialDesignIconic.Icon.gmi_search_for),
		QUERY(         MaterialDesignIconic.Icon.gmi_search),
		EDITCOPY(      MaterialDesignIconic.Icon.gmi_copy),
		EDITCUT(       MaterialDesignIconic.Icon.gmi_cut),
		EDITPASTE(     MaterialDesignIconic.Icon.gmi_paste),
		NEXTFIELD(     MaterialDesignIconic.Icon.gmi_arrow_right),
		PREVFIELD(     MaterialDesignIconic.Icon.gmi_arrow_left),
		NEXTROW(       MaterialDesignIconic.Icon.gmi_long_arrow_right),
		PREVROW(       MaterialDesignIconic.Icon.gmi_long_arrow_left),
		FIRSTROW(      MaterialDesignIconic.Icon.gmi_skip_previous),
		LASTROW(       MaterialDesignIconic.Icon.gmi_skip_next),
		NEXTPAGE(      MaterialDesignIconic.Icon.gmi_arrow_right),
		PREVPAGE(      MaterialDesignIconic.Icon.gmi_arrow_left),
		NEXTTAB(       MaterialDesignIconic.Icon.gmi_long_arrow_right),
		PREVTAB(       MaterialDesignIconic.Icon.gmi_long_arrow_left),
		DIALOGTOUCHED( MaterialDesignIconic.Icon.gmi_dialpad),
		GOBEGIN(       MaterialDesignIconic.Icon.gmi_skip_previous),
		GOEND(         MaterialDesignIconic.Icon.gmi_skip_next),
		GOFORW(        MaterialDesignIconic.Icon.gmi_long_arrow_right),
		GOREV(         MaterialDesignIconic.Icon.gmi_long_arrow_left),
		COPY(          MaterialDesignIconic.Icon.gmi_copy),
		CUT(           MaterialDesignIconic.Icon.gmi_cut),
		PASTE(         MaterialDesignIconic.Icon.gmi_paste);

		public IIcon getIcon() {
			return mIcon;
		}

		private final        IIcon                          mIcon;
		/**
		 * This map is declared before the static block, and Java runs static initializers in text
		 * order after the enum constants exist. That order is why the map is non-null when the
		 * block fills it.
		 */
		private static       HashMap<String, IIcon>         ICONS = new HashMap<>();
		/**
		 * Returns null for any name not registered. The key must match exactly, so "Accept" misses
		 * while "accept" finds gmi_check.
		 */
		public static IIcon findIcon(String name) {
			Log.v("public IIcon findIcon(name='", name, "')");
			return ICONS.get(name);
		}

		// Register the Genero icon names, then the Material Design Iconic names without their "gmi_" prefix
		static {

			// Enum constants go in first. A library name that strips to the same key replaces the
			// earlier entry.
			for (Icon icon : Icon.values()) {
				IIcon resIcon = icon.getIcon();
				// Locale.US keeps lower-casing independent of the device locale. For example,
				// "EDITCOPY" becomes "editcopy", which a Turkish locale could alter for names
				// containing I.
				String iconFName = icon.name().toLowerCase(Locale.US);
				ICONS.put(iconFName, resIcon);
			}
			for (MaterialDesignIconic.Icon icon : MaterialDesignIconic.Icon.values()) {
				// A library icon named gmi_folder is stored under "folder", so the library's own
				// names can be looked up as well as the Genero names.
				ICONS.put(icon.getName().substring(4), icon);
			}
		}

		Icon(IIcon icon) {

			mIcon = icon;
		}
	}
}
