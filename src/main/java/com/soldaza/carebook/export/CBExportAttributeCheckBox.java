package com.soldaza.carebook.export;

import com.soldaza.xbook_spring.AbstractVersionAttributeEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

/**
 * Check box whose cell values are turned into display text for Boolean and Date attributes; every
 * other value is passed on unchanged.
 */
public class CBExportAttributeCheckBox<T extends AbstractVersionAttributeEntity> extends ExportAttributeCheckBox<T> {

	/**
	 * SimpleDateFormat is not thread safe; each check box holds its own instance, so concurrent
	 * getValue calls on one box share it.
	 */
	private final SimpleDateFormat outputFormatter = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Create a new {@link ExportAttributeCheckBox} and set a function to display the value.
	 *
	 * @param text          text which will be displayed in the check box
	 * @param valueSupplier function which displays the value of the attribute for an object
	 */
	public CBExportAttributeCheckBox(String text, Function<T, Object> valueSupplier) {
		super(text, valueSupplier);
	}

	@Override
	public Object getValue(T entity) {
		Object value = super.getValue(entity);
		// Booleans are written as the fixed German words "Ja" and "Nein", not through Loc, so they
		// do not follow the UI language.
		if (value instanceof Boolean) {
			return ((boolean) value) ? "Ja" : "Nein";
		} else if (value instanceof Date) {
			// Dates lose their time part, for example 3 March 2021 14:05 becomes "03.03.2021". A
			// null value fails both instanceof tests and is returned as null.
			return outputFormatter.format((Date) value);
		}
		return value;
	}

}
