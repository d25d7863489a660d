/*
 * Holds a chip's label and whether it is currently selected.
 */
package presentation.home.model

data class SelectChip(
    var name: String,
    var isSelected: Boolean,
)
