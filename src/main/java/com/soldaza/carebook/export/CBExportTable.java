package com.soldaza.carebook.export;

import com.soldaza.xbook_spring.AbstractVersionAttributeEntity;
import com.soldaza.xbook_spring.export.ExportAttributeCheckBox;
import com.soldaza.xbook_spring.export.ExportTable;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.Loc;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Export table base that adds a helper for columns showing a collection of related entities in a
 * single cell.
 */
public class CBExportTable<S extends AbstractBaseService<T>, T extends AbstractVersionAttributeEntity> extends ExportTable<S, T> {
	/**
	 * Create a new {@link ExportTable} and set the name which will be displayed.
	 *
	 * @param name                      name which will be displayed
	 * @param service                   export service for generic purpose
	 * @param exportAttributeCheckBoxes list of entity export attributes
	 */
	public CBExportTable(String name, S service, List<ExportAttributeCheckBox<T>> exportAttributeCheckBoxes) {
		super(name, service, exportAttributeCheckBoxes);
	}

	/**
	 * Builds a column whose header is localized from localizationKey and whose value joins the
	 * export strings of every element, for example "A | B | C" for three elements. The collection
	 * returned by collectionExtractor must not be null, or stream() throws.
	 */
	protected static <V extends AbstractVersionAttributeEntity, U> CBExportAttributeCheckBox<V> createCollectedCheckBox(String localizationKey,
																														Function<V, ? extends Collection<U>> collectionExtractor,
																														Function<U, String> valueExtractor) {
		return new CBExportAttributeCheckBox<>(Loc.get(localizationKey), conservation ->
				collectionExtractor.apply(conservation)
						.stream()
						.map(valueExtractor)
						.collect(Collectors.joining(" | ")));
	}
}
