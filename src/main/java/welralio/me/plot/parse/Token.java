/*
 * Token codes for the postfix token list; each value indexes the precedence and stack-change
 * tables in Expression, so the order must match them.
 */
package welralio.me.plot.parse;

public interface Token
{
  // Variable 0, variable 1, constant number, random number, open bracket, close bracket.
  int VAR1 = 0x00;
  int VAR2 = 0x01;
  int CONST = 0x02;
  int RANDOM = 0x03;
  int OPEN = 0x04;
  /**
   * Never written or pushed; a closing bracket only pops operators back to OPEN.
   */
  int CLOSE = 0x05;

  // Operators.
  int AND = 0x06;
  int OR = 0x07;
  int XOR = 0x08;
  int NOT = 0x09;
  int EQUAL = 0x0a;
  int NE = 0x0b;
  int LESS = 0x0c;
  int GREATER = 0x0d;
  int GE = 0x0e;
  int LE = 0x0f;
  int ADD = 0x10;
  int SUB = 0x11;
  int NEG = 0x12;
  int MUL = 0x13;
  int DIV = 0x14;
  int MOD = 0x15;
  int POWER = 0x16;
  int FACTORIAL = 0x17;

  // Functions.
  int ABS = 0x18;
  /**
   * ABS through IMAG must stay contiguous and in funcNames order, because the parser finds a
   * function name at index token minus ABS.
   */
  int ARG = 0x19;
  int CONJ = 0x1a;
  int SIGN = 0x1b;
  int SQR = 0x1c;
  int SQRT = 0x1d;
  int EXP = 0x1e;
  int LN = 0x1f;
  int SIN = 0x20;
  int COS = 0x21;
  int TAN = 0x22;
  int ASIN = 0x23;
  int ACOS = 0x24;
  int ATAN = 0x25;
  int SINH = 0x26;
  int COSH = 0x27;
  int TANH = 0x28;
  int ASINH = 0x29;
  int ACOSH = 0x2a;
  int ATANH = 0x2b;
  int FLOOR = 0x2c;
  int CEIL = 0x2d;
  int FRAC = 0x2e;
  int ROUND = 0x2f;
  int REAL = 0x30;
  int IMAG = 0x31;
}
