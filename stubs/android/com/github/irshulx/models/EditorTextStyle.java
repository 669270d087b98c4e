// Small replacement for the text styles of the irshulx rich-text editor (com.github.irshulx:laser-native-editor),
// which no registry here serves.
package com.github.irshulx.models;

public enum EditorTextStyle {
    H1, H2, H3, BOLD, ITALIC, INDENT, OUTDENT, BLOCKQUOTE
}
