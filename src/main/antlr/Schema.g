header {
package com.obvelin.uml.database;
}

/**
 * ANTLR 2 grammar of the SQL DDL scripts that SchemaFileReader imports.
 *
 * The parser builds a flat list of statements, each ending with its SEMI token. CREATE TABLE
 * gives CREATE TABLE name LPAREN, whose children are the columns and constraints; a column is
 * its name followed by its type (a root over LPAREN size COMMA scale RPAREN) and attributes.
 * PRIMARY, FOREIGN, UNIQUE, KEY and INDEX constraints are roots over their name and column list,
 * a foreign key holds its REFERENCES clause. CREATE INDEX and ALTER TABLE ... ADD stay flat.
 * In an index's column list an ASC or DESC comes before the column it orders, as the reader takes it.
 * Every other statement is kept as its tokens and skipped by the reader.
 *
 * The token types are the numbers SchemaFileReader tests: the tokens section fixes them in order
 * from 4, the SQL-92 reserved words from ABSOLUTE (55) to ZONE (281). Only the words the grammar
 * names are keywords; the others, and the UNUSED_n place holders, never come from the lexer.
 */
class SchemaParser extends Parser;

options {
	k = 2;
	buildAST = true;
	exportVocab = Schema;
	defaultErrorHandler = false;
}

tokens {
	IF="if"; UNSIGNED="unsigned"; WITHOUT="without"; UNUSED_7; UNUSED_8; UNUSED_9;
	UNUSED_10; UNUSED_11; UNUSED_12; UNUSED_13; UNUSED_14; UNUSED_15;
	UNUSED_16; UNUSED_17; UNUSED_18; UNUSED_19; UNUSED_20; UNUSED_21;
	UNUSED_22; UNUSED_23; UNUSED_24; UNUSED_25; UNUSED_26; UNUSED_27;
	UNUSED_28; UNUSED_29; UNUSED_30; UNUSED_31; UNUSED_32; UNUSED_33;
	UNUSED_34; UNUSED_35; UNUSED_36; UNUSED_37; NUMBER="number"; UNUSED_39;
	UNUSED_40; UNUSED_41; UNUSED_42; UNUSED_43; UNUSED_44; UNUSED_45;
	UNUSED_46; UNUSED_47; UNUSED_48; UNUSED_49; UNUSED_50; UNUSED_51;
	TYPE="type"; UNUSED_53; UNUSED_54; ABSOLUTE; ACTION="action"; ADD="add";
	ALL; ALLOCATE; ALTER="alter"; AND; ANY; ARE;
	AS; ASC="asc"; ASSERTION; AT; AUTHORIZATION; AVG;
	BEGIN; BETWEEN; BIT="bit"; BIT_LENGTH; BOTH; BY;
	CASCADE="cascade"; CASCADED; CASE; CAST; CATALOG; CHAR="char";
	CHARACTER="character"; CHAR_LENGTH; CHARACTER_LENGTH; CHECK="check"; CLOSE; COALESCE;
	COLLATE="collate"; COLLATION; COLUMN="column"; COMMIT; CONNECT; CONNECTION;
	CONSTRAINT="constraint"; CONSTRAINTS; CONTINUE; CONVERT; CORRESPONDING; COUNT;
	CREATE="create"; CROSS; CURRENT; CURRENT_DATE; CURRENT_TIME; CURRENT_TIMESTAMP;
	CURRENT_USER; CURSOR; DATE="date"; DAY; DEALLOCATE; DEC="dec";
	DECIMAL="decimal"; DECLARE; DEFAULT="default"; DEFERRABLE="deferrable"; DEFERRED="deferred"; DELETE="delete";
	DESC="desc"; DESCRIBE; DESCRIPTOR; DIAGNOSTICS; DISCONNECT; DISTINCT;
	DOMAIN; DOUBLE="double"; DROP="drop"; ELSE; END; END_EXEC;
	ESCAPE; EXCEPT; EXCEPTION; EXEC; EXECUTE; EXISTS="exists";
	EXTERNAL; EXTRACT; FALSE; FETCH; FIRST; FLOAT="float";
	FOR; FOREIGN="foreign"; FOUND; FROM; FULL; GET;
	GLOBAL; GO; GOTO; GRANT; GROUP; HAVING;
	HOUR; IDENTITY; IMMEDIATE="immediate"; IN; INDICATOR; INITIALLY="initially";
	INNER; INPUT; INSENSITIVE; INSERT; INT="int"; INTEGER="integer";
	INTERSECT; INTERVAL; INTO; IS; ISOLATION; JOIN;
	KEY="key"; LANGUAGE; LAST; LEADING; LEFT; LEVEL;
	LIKE; LOCAL; LOWER; MATCH; MAX; MIN;
	MINUTE; MODULE; MONTH; NAMES; NATIONAL; NATURAL;
	NCHAR="nchar"; NEXT; NO="no"; NOT="not"; NULL="null"; NULLIF;
	NUMERIC="numeric"; OCTET_LENGTH; OF; ON="on"; ONLY="only"; OPEN;
	OPTION; OR; ORDER; OUTER; OUTPUT; OVERLAPS;
	PAD; PARTIAL; POSITION; PRECISION="precision"; PREPARE; PRESERVE;
	PRIMARY="primary"; PRIOR; PRIVILEGES; PROCEDURE; PUBLIC; READ;
	REAL="real"; REFERENCES="references"; RELATIVE; RESTRICT="restrict"; REVOKE; RIGHT;
	ROLLBACK; ROWS; SCHEMA; SCROLL; SECOND; SECTION;
	SELECT; SESSION; SESSION_USER; SET="set"; SIZE; SMALLINT="smallint";
	SOME; SPACE; SQL; SQLCODE; SQLERROR; SQLSTATE;
	SUBSTRING; SUM; SYSTEM_USER; TABLE="table"; TEMPORARY; THEN;
	TIME="time"; TIMESTAMP="timestamp"; TIMEZONE_HOUR; TIMEZONE_MINUTE; TO; TRAILING;
	TRANSACTION; TRANSLATE; TRANSLATION; TRIM; TRUE; UNION;
	UNIQUE="unique"; UNKNOWN; UPDATE="update"; UPPER; USAGE; USER;
	USING="using"; VALUE; VALUES; VARCHAR="varchar"; VARYING="varying"; VIEW;
	WHEN; WHENEVER; WHERE; WITH="with"; WORK; WRITE;
	YEAR; ZONE="zone"; ID; QUOTED_ID; STRING; NUM;
	OPERATOR; WS; SL_COMMENT; ML_COMMENT; UNUSED_290; UNUSED_291;
	UNUSED_292; UNUSED_293; UNUSED_294; UNUSED_295; UNUSED_296; UNUSED_297;
	UNUSED_298; UNUSED_299; UNUSED_300; UNUSED_301; UNUSED_302; LPAREN;
	RPAREN; DOT; UNUSED_306; COMMA; UNUSED_308; UNUSED_309;
	SEMI; UNUSED_311; UNUSED_312; UNUSED_313; UNUSED_314; UNUSED_315;
	UNUSED_316; UNUSED_317; UNUSED_318; UNUSED_319; UNUSED_320; UNUSED_321;
	UNUSED_322; UNUSED_323; UNUSED_324; MEDIUMINT="mediumint"; TINYINT="tinyint"; UNUSED_327;
	AUTO_INCREMENT="auto_increment"; UNUSED_329; UNUSED_330; UNUSED_331; UNUSED_332; LONGVARBINARY="longvarbinary";
	UNUSED_334; UNUSED_335; UNUSED_336; UNUSED_337; VARCHAR2="varchar2"; INDEX="index";
	UNUSED_340; UNUSED_341; UNUSED_342; UNUSED_343; ENGINE="engine"; UNUSED_345;
	INT2="int2"; INT4="int4"; VARBINARY="varbinary"; IMAGE="image"; BLOB="blob"; TEXT="text";
	BIGINT="bigint"; NVARCHAR="nvarchar"; UNUSED_354; NVARCHAR2="nvarchar2"; LONGBLOB="longblob"; FIXED="fixed";
	CLOB="clob"; MEDIUMBLOB="mediumblob"; MEDIUMTEXT="mediumtext"; TINYBLOB="tinyblob"; TINYTEXT="tinytext"; BYTEA="bytea";
}

parseSchema
	:	( statement | SEMI! )* EOF!
	;

statement
	:	CREATE createBody SEMI
	|	ALTER alterBody SEMI
	|	~( CREATE | ALTER | SEMI ) ( ~SEMI )* SEMI
	;

createBody
	:	TABLE ( IF! NOT! EXISTS! )? identifier tableElementList ( ~SEMI )*
	|	( UNIQUE )? INDEX identifier ON! identifier ( USING! ID! )? indexColumnList
	|	~( TABLE | UNIQUE | INDEX | SEMI ) ( ~SEMI )*
	;

alterBody
	:	TABLE ( ONLY! )? identifier
		(	ADD ( COLUMN! )? tableElement
		|	~( ADD | SEMI ) ( ~SEMI )*
		)
	|	~( TABLE | SEMI ) ( ~SEMI )*
	;

tableElementList
	:	LPAREN^ tableElement ( COMMA tableElement )* RPAREN
	;

tableElement
	:	CONSTRAINT identifier tableConstraint
	|	tableConstraint
	|	columnDefinition
	;

tableConstraint
	:	( primaryKey | foreignKey | uniqueKey | indexKey | CHECK^ parenExpression )
		( constraintCharacteristic )*
	;

constraintCharacteristic
	:	DEFERRABLE
	|	NOT DEFERRABLE
	|	INITIALLY^ ( DEFERRED | IMMEDIATE )
	;

primaryKey
	:	PRIMARY^ KEY! ( identifier )? columnList
	;

foreignKey
	:	FOREIGN^ KEY! ( identifier )? columnList references
	;

references
	:	REFERENCES^ identifier ( columnList )? ( referentialTrigger )*
	;

referentialTrigger
	:	ON! ( DELETE! | UPDATE! )
		(	CASCADE!
		|	RESTRICT!
		|	SET! ( NULL! | DEFAULT! )
		|	NO! ACTION!
		)
	;

uniqueKey
	:	UNIQUE^ ( KEY! | INDEX! )? ( identifier )? indexColumnList
	;

indexKey
	:	( KEY^ | INDEX^ ) ( identifier )? indexColumnList
	;

columnList
	:	LPAREN identifier ( COMMA identifier )* RPAREN
	;

indexColumnList
	:	LPAREN indexColumn ( COMMA indexColumn )* RPAREN
	;

indexColumn!
	:	i:identifier ( LPAREN! NUM! RPAREN! )? ( a:ASC | d:DESC )? { ## = #(null, #a, #d, #i); }
	;

columnDefinition
	:	identifier dataType ( columnConstraint )*
	;

dataType
	:	(	TINYINT^ | SMALLINT^ | MEDIUMINT^ | INT2^ | INT^ | INTEGER^ | INT4^ | BIGINT^
		|	NUMBER^ | DEC^ | DECIMAL^ | FIXED^ | NUMERIC^
		|	FLOAT^ | REAL^ | d:DOUBLE^ ( PRECISION! )?
		|	c:CHAR^ ( VARYING! { #c.setType(VARCHAR); } )?
		|	ch:CHARACTER^ ( VARYING! { #ch.setType(VARCHAR); } )?
		|	VARCHAR^ | VARCHAR2^ | NCHAR^ | NVARCHAR^ | NVARCHAR2^
		|	BIT^ | VARBINARY^ | LONGVARBINARY^ | IMAGE^ | BYTEA^
		|	BLOB^ | TINYBLOB^ | MEDIUMBLOB^ | LONGBLOB^
		|	CLOB^ | TEXT^ | TINYTEXT^ | MEDIUMTEXT^
		|	DATE^ | TIME^ | TIMESTAMP^
		|	ID^
		)
		( LPAREN NUM ( COMMA NUM )? RPAREN )?
		( ( WITH! | WITHOUT! ) TIME! ZONE! )?
		( UNSIGNED! )?
	;

columnConstraint
	:	CONSTRAINT identifier
	|	NOT NULL
	|	NULL
	|	PRIMARY KEY!
	|	UNIQUE ( KEY! )?
	|	DEFAULT^ defaultValue
	|	AUTO_INCREMENT
	|	CHECK^ parenExpression
	|	COLLATE^ identifier
	|	references
	;

defaultValue
	:	( OPERATOR )? ( NUM | STRING | NULL | parenExpression | identifier ( parenExpression )? )
	;

parenExpression
	:	LPAREN ( parenExpression | ~( LPAREN | RPAREN ) )* RPAREN
	;

identifier
	:	ID | QUOTED_ID | DATE | TIME | TIMESTAMP | TYPE | TEXT | ENGINE | ACTION | ZONE
	;

/**
 * Keywords are the literals of the tokens section, matched without regard to case; quoted names
 * lose their quotes, string literals keep theirs.
 */
class SchemaLexer extends Lexer;

options {
	k = 2;
	importVocab = Schema;
	testLiterals = false;
	caseSensitiveLiterals = false;
	charVocabulary = '\u0000'..'\uFFFE';
}

WS
	:	( ' ' | '\t' | '\f' | '\r' ( options { generateAmbigWarnings = false; } : '\n' )? { newline(); } | '\n' { newline(); } )
		{ $setType(Token.SKIP); }
	;

SL_COMMENT
	:	"--" ( ~( '\n' | '\r' ) )* { $setType(Token.SKIP); }
	;

ML_COMMENT
	:	"/*"
		(	options { generateAmbigWarnings = false; }
		:	{ LA(2) != '/' }? '*'
		|	'\r' '\n' { newline(); }
		|	'\r' { newline(); }
		|	'\n' { newline(); }
		|	~( '*' | '\n' | '\r' )
		)*
		"*/" { $setType(Token.SKIP); }
	;

ID
	options { testLiterals = true; }
	:	( 'a'..'z' | 'A'..'Z' | '_' ) ( 'a'..'z' | 'A'..'Z' | '_' | '0'..'9' | '$' | '#' )*
	;

QUOTED_ID
	:	'"'! ( ~'"' )* '"'!
	|	'`'! ( ~'`' )* '`'!
	;

STRING
	:	'\'' ( options { greedy = true; } : "''" | ~'\'' )* '\''
	;

NUM
	:	( '0'..'9' )+ ( '.' ( '0'..'9' )* )?
	;

OPERATOR
	:	'=' | '<' | '>' | '+' | '-' | '*' | '/' | '%' | '!' | '|' | ':' | '&' | '~' | '^' | '?' | '@'
	|	'[' | ']' | '{' | '}' | '$' | '#' | '\\'
	;

LPAREN : '(' ;
RPAREN : ')' ;
DOT : '.' ;
COMMA : ',' ;
SEMI : ';' ;
