/*
 * Declares int constants VALUE_1 through VALUE_364, each equal to the number in its name; there is
 * no VALUE_2 or VALUE_4.
 */
package com.obvelin.uml.database;

 /**
  * Interface fields are implicitly public static final, and classes implementing this interface
  * can use the names unqualified. As compile-time constants, the values are copied into each class
  * that uses them, so changing one requires recompiling those classes.
  */
 public  interface ValueConstants {
	public static final int VALUE_1 = 1;

	public static final int VALUE_3 = 3;

	public static final int VALUE_5 = 5;

	public static final int VALUE_6 = 6;

	public static final int VALUE_7 = 7;

	public static final int VALUE_8 = 8;

	public static final int VALUE_9 = 9;

	public static final int VALUE_10 = 10;

	public static final int VALUE_11 = 11;

	public static final int VALUE_12 = 12;

	public static final int VALUE_13 = 13;

	public static final int VALUE_14 = 14;

	public static final int VALUE_15 = 15;

	public static final int VALUE_16 = 16;

	public static final int VALUE_17 = 17;

	public static final int VALUE_18 = 18;

	public static final int VALUE_19 = 19;

	public static final int VALUE_20 = 20;

	public static final int VALUE_21 = 21;

	public static final int VALUE_22 = 22;

	public static final int VALUE_23 = 23;

	public static final int VALUE_24 = 24;

	public static final int VALUE_25 = 25;

	public static final int VALUE_26 = 26;

	public static final int VALUE_27 = 27;

	public static final int VALUE_28 = 28;

	public static final int VALUE_29 = 29;

	public static final int VALUE_30 = 30;

	public static final int VALUE_31 = 31;

	public static final int VALUE_32 = 32;

	public static final int VALUE_33 = 33;

	public static final int VALUE_34 = 34;

	public static final int VALUE_35 = 35;

	public static final int VALUE_36 = 36;

	public static final int VALUE_37 = 37;

	public static final int VALUE_38 = 38;

	public static final int VALUE_39 = 39;

	public static final int VALUE_40 = 40;

	public static final int VALUE_41 = 41;

	public static final int VALUE_42 = 42;

	public static final int VALUE_43 = 43;

	public static final int VALUE_44 = 44;

	public static final int VALUE_45 = 45;

	public static final int VALUE_46 = 46;

	public static final int VALUE_47 = 47;

	public static final int VALUE_48 = 48;

	public static final int VALUE_49 = 49;

	public static final int VALUE_50 = 50;

	public static final int VALUE_51 = 51;

	public static final int VALUE_52 = 52;

	public static final int VALUE_53 = 53;

	public static final int VALUE_54 = 54;

	public static final int VALUE_55 = 55;

	public static final int VALUE_56 = 56;

	public static final int VALUE_57 = 57;

	public static final int VALUE_58 = 58;

	public static final int VALUE_59 = 59;

	public static final int VALUE_60 = 60;

	public static final int VALUE_61 = 61;

	public static final int VALUE_62 = 62;

	public static final int VALUE_63 = 63;

	public static final int VALUE_64 = 64;

	public static final int VALUE_65 = 65;

	public static final int VALUE_66 = 66;

	public static final int VALUE_67 = 67;

	public static final int VALUE_68 = 68;

	public static final int VALUE_69 = 69;

	public static final int VALUE_70 = 70;

	public static final int VALUE_71 = 71;

	public static final int VALUE_72 = 72;

	public static final int VALUE_73 = 73;

	public static final int VALUE_74 = 74;

	public static final int VALUE_75 = 75;

	public static final int VALUE_76 = 76;

	public static final int VALUE_77 = 77;

	public static final int VALUE_78 = 78;

	public static final int VALUE_79 = 79;

	public static final int VALUE_80 = 80;

	public static final int VALUE_81 = 81;

	public static final int VALUE_82 = 82;

	public static final int VALUE_83 = 83;

	public static final int VALUE_84 = 84;

	public static final int VALUE_85 = 85;

	public static final int VALUE_86 = 86;

	public static final int VALUE_87 = 87;

	public static final int VALUE_88 = 88;

	public static final int VALUE_89 = 89;

	public static final int VALUE_90 = 90;

	public static final int VALUE_91 = 91;

	public static final int VALUE_92 = 92;

	public static final int VALUE_93 = 93;

	public static final int VALUE_94 = 94;

	public static final int VALUE_95 = 95;

	public static final int VALUE_96 = 96;

	public static final int VALUE_97 = 97;

	public static final int VALUE_98 = 98;

	public static final int VALUE_99 = 99;

	public static final int VALUE_100 = 100;

	public static final int VALUE_101 = 101;

	public static final int VALUE_102 = 102;

	public static final int VALUE_103 = 103;

	public static final int VALUE_104 = 104;

	public static final int VALUE_105 = 105;

	public static final int VALUE_106 = 106;

	public static final int VALUE_107 = 107;

	public static final int VALUE_108 = 108;

	public static final int VALUE_109 = 109;

	public static final int VALUE_110 = 110;

	public static final int VALUE_111 = 111;

	public static final int VALUE_112 = 112;

	public static final int VALUE_113 = 113;

	public static final int VALUE_114 = 114;

	public static final int VALUE_115 = 115;

	public static final int VALUE_116 = 116;

	public static final int VALUE_117 = 117;

	public static final int VALUE_118 = 118;

	public static final int VALUE_119 = 119;

	public static final int VALUE_120 = 120;

	public static final int VALUE_121 = 121;

	public static final int VALUE_122 = 122;

	public static final int VALUE_123 = 123;

	public static final int VALUE_124 = 124;

	public static final int VALUE_125 = 125;

	public static final int VALUE_126 = 126;

	public static final int VALUE_127 = 127;

	public static final int VALUE_128 = 128;

	public static final int VALUE_129 = 129;

	public static final int VALUE_130 = 130;

	public static final int VALUE_131 = 131;

	public static final int VALUE_132 = 132;

	public static final int VALUE_133 = 133;

	public static final int VALUE_134 = 134;

	public static final int VALUE_135 = 135;

	public static final int VALUE_136 = 136;

	public static final int VALUE_137 = 137;

	public static final int VALUE_138 = 138;

	public static final int VALUE_139 = 139;

	public static final int VALUE_140 = 140;

	public static final int VALUE_141 = 141;

	public static final int VALUE_142 = 142;

	public static final int VALUE_143 = 143;

	public static final int VALUE_144 = 144;

	public static final int VALUE_145 = 145;

	public static final int VALUE_146 = 146;

	public static final int VALUE_147 = 147;

	public static final int VALUE_148 = 148;

	public static final int VALUE_149 = 149;

	public static final int VALUE_150 = 150;

	public static final int VALUE_151 = 151;

	public static final int VALUE_152 = 152;

	public static final int VALUE_153 = 153;

	public static final int VALUE_154 = 154;

	public static final int VALUE_155 = 155;

	public static final int VALUE_156 = 156;

	public static final int VALUE_157 = 157;

	public static final int VALUE_158 = 158;

	public static final int VALUE_159 = 159;

	public static final int VALUE_160 = 160;

	public static final int VALUE_161 = 161;

	public static final int VALUE_162 = 162;

	public static final int VALUE_163 = 163;

	public static final int VALUE_164 = 164;

	public static final int VALUE_165 = 165;

	public static final int VALUE_166 = 166;

	public static final int VALUE_167 = 167;

	public static final int VALUE_168 = 168;

	public static final int VALUE_169 = 169;

	public static final int VALUE_170 = 170;

	public static final int VALUE_171 = 171;

	public static final int VALUE_172 = 172;

	public static final int VALUE_173 = 173;

	public static final int VALUE_174 = 174;

	public static final int VALUE_175 = 175;

	public static final int VALUE_176 = 176;

	public static final int VALUE_177 = 177;

	public static final int VALUE_178 = 178;

	public static final int VALUE_179 = 179;

	public static final int VALUE_180 = 180;

	public static final int VALUE_181 = 181;

	public static final int VALUE_182 = 182;

	public static final int VALUE_183 = 183;

	public static final int VALUE_184 = 184;

	public static final int VALUE_185 = 185;

	public static final int VALUE_186 = 186;

	public static final int VALUE_187 = 187;

	public static final int VALUE_188 = 188;

	public static final int VALUE_189 = 189;

	public static final int VALUE_190 = 190;

	public static final int VALUE_191 = 191;

	public static final int VALUE_192 = 192;

	public static final int VALUE_193 = 193;

	public static final int VALUE_194 = 194;

	public static final int VALUE_195 = 195;

	public static final int VALUE_196 = 196;

	public static final int VALUE_197 = 197;

	public static final int VALUE_198 = 198;

	public static final int VALUE_199 = 199;

	public static final int VALUE_200 = 200;

	public static final int VALUE_201 = 201;

	public static final int VALUE_202 = 202;

	public static final int VALUE_203 = 203;

	public static final int VALUE_204 = 204;

	public static final int VALUE_205 = 205;

	public static final int VALUE_206 = 206;

	public static final int VALUE_207 = 207;

	public static final int VALUE_208 = 208;

	public static final int VALUE_209 = 209;

	public static final int VALUE_210 = 210;

	public static final int VALUE_211 = 211;

	public static final int VALUE_212 = 212;

	public static final int VALUE_213 = 213;

	public static final int VALUE_214 = 214;

	public static final int VALUE_215 = 215;

	public static final int VALUE_216 = 216;

	public static final int VALUE_217 = 217;

	public static final int VALUE_218 = 218;

	public static final int VALUE_219 = 219;

	public static final int VALUE_220 = 220;

	public static final int VALUE_221 = 221;

	public static final int VALUE_222 = 222;

	public static final int VALUE_223 = 223;

	public static final int VALUE_224 = 224;

	public static final int VALUE_225 = 225;

	public static final int VALUE_226 = 226;

	public static final int VALUE_227 = 227;

	public static final int VALUE_228 = 228;

	public static final int VALUE_229 = 229;

	public static final int VALUE_230 = 230;

	public static final int VALUE_231 = 231;

	public static final int VALUE_232 = 232;

	public static final int VALUE_233 = 233;

	public static final int VALUE_234 = 234;

	public static final int VALUE_235 = 235;

	public static final int VALUE_236 = 236;

	public static final int VALUE_237 = 237;

	public static final int VALUE_238 = 238;

	public static final int VALUE_239 = 239;

	public static final int VALUE_240 = 240;

	public static final int VALUE_241 = 241;

	public static final int VALUE_242 = 242;

	public static final int VALUE_243 = 243;

	public static final int VALUE_244 = 244;

	public static final int VALUE_245 = 245;

	public static final int VALUE_246 = 246;

	public static final int VALUE_247 = 247;

	public static final int VALUE_248 = 248;

	public static final int VALUE_249 = 249;

	public static final int VALUE_250 = 250;

	public static final int VALUE_251 = 251;

	public static final int VALUE_252 = 252;

	public static final int VALUE_253 = 253;

	public static final int VALUE_254 = 254;

	public static final int VALUE_255 = 255;

	public static final int VALUE_256 = 256;

	public static final int VALUE_257 = 257;

	public static final int VALUE_258 = 258;

	public static final int VALUE_259 = 259;

	public static final int VALUE_260 = 260;

	public static final int VALUE_261 = 261;

	public static final int VALUE_262 = 262;

	public static final int VALUE_263 = 263;

	public static final int VALUE_264 = 264;

	public static final int VALUE_265 = 265;

	public static final int VALUE_266 = 266;

	public static final int VALUE_267 = 267;

	public static final int VALUE_268 = 268;

	public static final int VALUE_269 = 269;

	public static final int VALUE_270 = 270;

	public static final int VALUE_271 = 271;

	public static final int VALUE_272 = 272;

	public static final int VALUE_273 = 273;

	public static final int VALUE_274 = 274;

	public static final int VALUE_275 = 275;

	public static final int VALUE_276 = 276;

	public static final int VALUE_277 = 277;

	public static final int VALUE_278 = 278;

	public static final int VALUE_279 = 279;

	public static final int VALUE_280 = 280;

	public static final int VALUE_281 = 281;

	public static final int VALUE_282 = 282;

	public static final int VALUE_283 = 283;

	public static final int VALUE_284 = 284;

	public static final int VALUE_285 = 285;

	public static final int VALUE_286 = 286;

	public static final int VALUE_287 = 287;

	public static final int VALUE_288 = 288;

	public static final int VALUE_289 = 289;

	public static final int VALUE_290 = 290;

	public static final int VALUE_291 = 291;

	public static final int VALUE_292 = 292;

	public static final int VALUE_293 = 293;

	public static final int VALUE_294 = 294;

	public static final int VALUE_295 = 295;

	public static final int VALUE_296 = 296;

	public static final int VALUE_297 = 297;

	public static final int VALUE_298 = 298;

	public static final int VALUE_299 = 299;

	public static final int VALUE_300 = 300;

	public static final int VALUE_301 = 301;

	public static final int VALUE_302 = 302;

	public static final int VALUE_303 = 303;

	public static final int VALUE_304 = 304;

	public static final int VALUE_305 = 305;

	public static final int VALUE_306 = 306;

	public static final int VALUE_307 = 307;

	public static final int VALUE_308 = 308;

	public static final int VALUE_309 = 309;

	public static final int VALUE_310 = 310;

	public static final int VALUE_311 = 311;

	public static final int VALUE_312 = 312;

	public static final int VALUE_313 = 313;

	public static final int VALUE_314 = 314;

	public static final int VALUE_315 = 315;

	public static final int VALUE_316 = 316;

	public static final int VALUE_317 = 317;

	public static final int VALUE_318 = 318;

	public static final int VALUE_319 = 319;

	public static final int VALUE_320 = 320;

	public static final int VALUE_321 = 321;

	public static final int VALUE_322 = 322;

	public static final int VALUE_323 = 323;

	public static final int VALUE_324 = 324;

	public static final int VALUE_325 = 325;

	public static final int VALUE_326 = 326;

	public static final int VALUE_327 = 327;

	public static final int VALUE_328 = 328;

	public static final int VALUE_329 = 329;

	public static final int VALUE_330 = 330;

	public static final int VALUE_331 = 331;

	public static final int VALUE_332 = 332;

	public static final int VALUE_333 = 333;

	public static final int VALUE_334 = 334;

	public static final int VALUE_335 = 335;

	public static final int VALUE_336 = 336;

	public static final int VALUE_337 = 337;

	public static final int VALUE_338 = 338;

	public static final int VALUE_339 = 339;

	public static final int VALUE_340 = 340;

	public static final int VALUE_341 = 341;

	public static final int VALUE_342 = 342;

	public static final int VALUE_343 = 343;

	public static final int VALUE_344 = 344;

	public static final int VALUE_345 = 345;

	public static final int VALUE_346 = 346;

	public static final int VALUE_347 = 347;

	public static final int VALUE_348 = 348;

	public static final int VALUE_349 = 349;

	public static final int VALUE_350 = 350;

	public static final int VALUE_351 = 351;

	public static final int VALUE_352 = 352;

	public static final int VALUE_353 = 353;

	public static final int VALUE_354 = 354;

	public static final int VALUE_355 = 355;

	public static final int VALUE_356 = 356;

	public static final int VALUE_357 = 357;

	public static final int VALUE_358 = 358;

	public static final int VALUE_359 = 359;

	public static final int VALUE_360 = 360;

	public static final int VALUE_361 = 361;

	public static final int VALUE_362 = 362;

	public static final int VALUE_363 = 363;

	public static final int VALUE_364 = 364;

}
