/*
 * Expression-tree node for a column or literal. It pairs an optional ExpressionValue with an
 * alias, a distinct flag and a suffix; only the value can be changed after construction, through
 * setExpression. Three shared instances stand for the empty value, the null value and the star.
 * clone and withAlias hand these three back unchanged, but copy any other instance with a cloned
 * value, so changing a copy's value leaves the source untouched.
 */
package JaldeVia;

public final class ColumnExpression extends AbstractExpression {
   private ExpressionValue expression;
   private final String alias;
   private final boolean distinct;
   private final String suffix;
   private static final ColumnExpression EMPTY = new ColumnExpression(ExpressionValue.getEmpty());
   private static final ColumnExpression NULL_VALUE = new ColumnExpression(ExpressionValue.getNullValue());
   private static final ColumnExpression STAR = new ColumnExpression(ExpressionValue.getStar());

   public ColumnExpression(ValueType valueType, String value) {
      this(null, new ExpressionValue(valueType, value));
   }

   /**
    * Alias-only form: the value is null, so hasExpression is false, getExpression returns the
    * empty value, and getValue, getColumnName and getType fall back to null, null and -99.
    */
   public ColumnExpression(String alias) {
      this(alias, null);
   }

   public ColumnExpression(ExpressionValue value) {
      this(null, value);
   }

   public ColumnExpression(String alias, ExpressionValue value) {
      this(alias, false, value);
   }

   public ColumnExpression(String alias, boolean distinct, ExpressionValue value) {
      this(alias, distinct, value, null);
   }

   public ColumnExpression(String alias, boolean distinct, ExpressionValue value, String suffix) {
      this.distinct = distinct;
      this.expression = value;
      this.alias = alias;
      this.suffix = suffix;
   }

   public boolean isDistinct() {
      return this.distinct;
   }

   @Override
   public ExpressionValue getExpression() {
      return this.expression == null ? ExpressionValue.getEmpty() : this.expression;
   }

   @Override
   public boolean hasExpression() {
      return this.expression != null;
   }

   public boolean hasAlias() {
      // An empty alias counts as no alias.
      return this.alias != null && !this.alias.equals("");
   }

   public String getAlias() {
      return this.alias;
   }

   /**
    * Returns null both when there is no value and when the value is a null value.
    */
   public Object getValue() {
      if (this.expression != null) {
         return this.expression.isNull() ? null : this.expression.getValue();
      } else {
         return null;
      }
   }

   public String getColumnName() {
      return this.expression != null ? this.expression.getText(null) : null;
   }

   public int getType() {
      return this.expression != null ? this.expression.getType() : -99;
   }

   /**
    * The output comes from the builder's text, with "?" when that text is null, joined with the
    * alias or "". This node's own value is not read here.
    */
   public String toSql(SqlBuilder sqlBuilder) {
      String text = StringUtil.defaultIfNull(sqlBuilder.getText(), "?");
      String alias = "";
      if (this.alias != null && this.alias.length() > 0) {
         alias = this.alias;
      }

      return StringUtil.join(text, new String[]{alias});
   }

   public void setExpression(ExpressionValue value) {
      this.expression = value;
   }

   @Override
   public Object clone() {
      // The new instance is created with a null value, and copyFrom then fills in a clone of this
      // one's value.
      if (this != EMPTY && this != NULL_VALUE && this != STAR) {
         ColumnExpression expression = new ColumnExpression(this.alias, this.distinct, null, this.suffix);
         expression.copyFrom(this);
         return expression;
      } else {
         return this;
      }
   }

   /**
    * Calling this on one of the three shared instances returns it unchanged, so the alias passed
    * in is dropped.
    */
   public ColumnExpression withAlias(String alias) {
      if (this != EMPTY && this != NULL_VALUE && this != STAR) {
         ColumnExpression expression = new ColumnExpression(alias, this.distinct, null, this.suffix);
         expression.copyFrom(this);
         return expression;
      } else {
         return this;
      }
   }

   @Override
   protected void copyFrom(AbstractExpression expression) {
      ColumnExpression column = (ColumnExpression)expression;
      // A null value stays null; any other value is cloned rather than shared.
      this.expression = column.expression == null ? null : (ExpressionValue)column.expression.clone();
   }

   public static ColumnExpression getEmpty() {
      return EMPTY;
   }

   public static ColumnExpression getNullValue() {
      return NULL_VALUE;
   }

   public static ColumnExpression getStar() {
      return STAR;
   }

   public String getSuffix() {
      return this.suffix;
   }
}
