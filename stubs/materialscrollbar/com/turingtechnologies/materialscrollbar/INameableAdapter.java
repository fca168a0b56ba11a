// Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), which no registry serves:
// an adapter that names each element by a character, for the AlphabetIndicator.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
