package parser;

/**
 * How each token kind is written in error messages. Kinds 1 to 8 are skipped by the token manager
 * and never reach the parser; 28 is a character that starts no token.
 */
public interface JccParserConstants {

	String[] tokenImage = {
		"<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"\\f\"", "<SINGLE_LINE_COMMENT>",
		"<MULTI_LINE_COMMENT>", "\"/*\"",
		"\"if\"", "\"else\"", "\"while\"", "\"true\"", "\"false\"", "\"use\"", "\"return\"",
		"\"break\"", "\"new\"", "\"null\"",
		"\"void\"", "\"int\"", "\"bool\"", "\"string\"", "\"byte\"", "\"char\"", "\"short\"",
		"\"float\"",
		"<IDENTIFIER>", "<UNKNOWN>", "<DIGIT>", "<INTEGER_LITERAL>", "<DECIMAL_LITERAL>",
		"<HEX_LITERAL>", "<OCTAL_LITERAL>", "<FLOATING_POINT_LITERAL>", "<EXPONENT>",
		"<CHARACTER_LITERAL>", "<STRING_LITERAL>",
		"\"[\"", "\"]\"", "\";\"", "\"(\"", "\")\"", "\",\"", "\"=\"", "\"||\"", "\"&&\"", "\"==\"",
		"\"!=\"", "\"<\"", "\">\"", "\"<=\"", "\">=\"", "\"<<\"", "\">>\"", "\"|\"", "\"^\"",
		"\"&\"", "\"+\"", "\"-\"", "\"*\"", "\"/\"", "\"%\"", "\".\"", "\"~\"", "\"!\"", "\"{\"",
		"\"}\"",
	};
}
