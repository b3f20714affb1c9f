-- 替身（stand-in）：Oracle 数据字典视图 user_tab_columns 与 user_col_comments，
-- 建在 MariaDB/MySQL 的一个数据库中，取当前数据库的字段信息。仅供 GenMyBatisDaoTool、GenMyBatisXMLTool 在无 Oracle 时运行。
-- 用法：mariadb ycgxgl < stubs/oracle_dictionary.sql

CREATE OR REPLACE VIEW user_tab_columns AS
SELECT TABLE_NAME AS table_name,
	COLUMN_NAME AS column_name,
	CASE
		WHEN DATA_TYPE IN ('tinyint', 'smallint', 'mediumint', 'int', 'bigint', 'decimal') THEN 'NUMBER'
		WHEN DATA_TYPE IN ('varchar', 'char') THEN 'VARCHAR2'
		WHEN DATA_TYPE IN ('tinytext', 'text', 'mediumtext', 'longtext') THEN 'CLOB'
		WHEN DATA_TYPE IN ('date', 'datetime') THEN 'DATE'
		ELSE UPPER(DATA_TYPE)
	END AS data_type,
	COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION) AS data_length,
	NUMERIC_SCALE AS data_scale,
	ORDINAL_POSITION AS column_id
FROM information_schema.COLUMNS
WHERE TABLE_SCHEMA = DATABASE();

CREATE OR REPLACE VIEW user_col_comments AS
SELECT TABLE_NAME AS table_name,
	COLUMN_NAME AS column_name,
	COLUMN_COMMENT AS comments
FROM information_schema.COLUMNS
WHERE TABLE_SCHEMA = DATABASE();
