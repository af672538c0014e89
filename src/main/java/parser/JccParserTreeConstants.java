package parser;

/**
 * Node ids of the parse tree; the parser passes them to each node's constructor as numbers, so it
 * names none here.
 */
public interface JccParserTreeConstants {
}
