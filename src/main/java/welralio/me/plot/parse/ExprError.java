/*
 * Error codes set by the Expression parser; calculate returns null unless the code is NONE.
 */
package welralio.me.plot.parse;

public interface ExprError
{
  int NONE = 0x00;
  int CHAR = 0x01;
  int NUMERIC = 0x02;
  int PARCLOSE = 0x03;
  int PAROPEN = 0x04;
  int STACKOVERFLOW = 0x05;
  int STACKUNDERFLOW = 0x06;
  int UNDEF = 0x07;
  int UNKNOWN = 0x08;
}
