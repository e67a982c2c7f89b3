/*
 * Declares named integer constants, each equal to the number in its name; no code that uses them
 * appears with them.
 */
package com.obvelin.uml.database;

/**
 * Interface fields are implicitly public, static and final, and any class implementing this
 * interface can use the names unqualified.
 */
public interface TypeCodes {

	/**
	 * The values have gaps (1, 3, 5, then 58), so code should not assume that every number between
	 * the smallest and largest value has a constant.
	 */
	public static final int CODE_1 = 1;

	public static final int CODE_3 = 3;

	public static final int CODE_5 = 5;

	public static final int CODE_58 = 58;

	public static final int CODE_61 = 61;

	public static final int CODE_62 = 62;

	public static final int CODE_64 = 64;

	public static final int CODE_65 = 65;

	public static final int CODE_67 = 67;

	public static final int CODE_69 = 69;

	public static final int CODE_71 = 71;

	public static final int CODE_72 = 72;

	public static final int CODE_73 = 73;

	public static final int CODE_74 = 74;

	public static final int CODE_75 = 75;

	public static final int CODE_78 = 78;

	public static final int CODE_79 = 79;

	public static final int CODE_81 = 81;

	public static final int CODE_82 = 82;

	public static final int CODE_83 = 83;

	public static final int CODE_84 = 84;

	public static final int CODE_87 = 87;

	public static final int CODE_88 = 88;

	public static final int CODE_97 = 97;

	public static final int CODE_98 = 98;

	public static final int CODE_99 = 99;

	public static final int CODE_101 = 101;

	public static final int CODE_102 = 102;

	public static final int CODE_103 = 103;

	public static final int CODE_104 = 104;

	public static final int CODE_105 = 105;

	public static final int CODE_106 = 106;

	public static final int CODE_108 = 108;

	public static final int CODE_109 = 109;

	public static final int CODE_111 = 111;

	public static final int CODE_112 = 112;

	public static final int CODE_114 = 114;

	public static final int CODE_117 = 117;

	public static final int CODE_118 = 118;

	public static final int CODE_123 = 123;

	public static final int CODE_125 = 125;

	public static final int CODE_127 = 127;

	public static final int CODE_128 = 128;

	public static final int CODE_130 = 130;

	public static final int CODE_131 = 131;

	public static final int CODE_135 = 135;

	public static final int CODE_137 = 137;

	public static final int CODE_138 = 138;

	public static final int CODE_141 = 141;

	public static final int CODE_142 = 142;

	public static final int CODE_145 = 145;

	public static final int CODE_146 = 146;

	public static final int CODE_148 = 148;

	public static final int CODE_152 = 152;

	public static final int CODE_153 = 153;

	public static final int CODE_154 = 154;

	public static final int CODE_157 = 157;

	public static final int CODE_158 = 158;

	public static final int CODE_160 = 160;

	public static final int CODE_163 = 163;

	public static final int CODE_164 = 164;

	public static final int CODE_165 = 165;

	public static final int CODE_166 = 166;

	public static final int CODE_167 = 167;

	public static final int CODE_168 = 168;

	public static final int CODE_169 = 169;

	public static final int CODE_171 = 171;

	public static final int CODE_175 = 175;

	public static final int CODE_176 = 176;

	public static final int CODE_178 = 178;

	public static final int CODE_179 = 179;

	public static final int CODE_180 = 180;

	public static final int CODE_181 = 181;

	public static final int CODE_182 = 182;

	public static final int CODE_183 = 183;

	public static final int CODE_184 = 184;

	public static final int CODE_185 = 185;

	public static final int CODE_186 = 186;

	public static final int CODE_188 = 188;

	public static final int CODE_189 = 189;

	public static final int CODE_190 = 190;

	public static final int CODE_193 = 193;

	public static final int CODE_194 = 194;

	public static final int CODE_195 = 195;

	public static final int CODE_196 = 196;

	public static final int CODE_197 = 197;

	public static final int CODE_198 = 198;

	public static final int CODE_199 = 199;

	public static final int CODE_200 = 200;

	public static final int CODE_203 = 203;

	public static final int CODE_204 = 204;

	public static final int CODE_205 = 205;

	public static final int CODE_207 = 207;

	public static final int CODE_209 = 209;

	public static final int CODE_210 = 210;

	public static final int CODE_211 = 211;

	public static final int CODE_219 = 219;

	public static final int CODE_220 = 220;

	public static final int CODE_225 = 225;

	public static final int CODE_230 = 230;

	public static final int CODE_232 = 232;

	public static final int CODE_234 = 234;

	public static final int CODE_235 = 235;

	public static final int CODE_237 = 237;

	public static final int CODE_238 = 238;

	public static final int CODE_244 = 244;

	public static final int CODE_245 = 245;

	public static final int CODE_246 = 246;

	public static final int CODE_247 = 247;

	public static final int CODE_249 = 249;

	public static final int CODE_250 = 250;

	public static final int CODE_251 = 251;

	public static final int CODE_252 = 252;

	public static final int CODE_253 = 253;

	public static final int CODE_254 = 254;

	public static final int CODE_255 = 255;

	public static final int CODE_257 = 257;

	public static final int CODE_259 = 259;

	public static final int CODE_260 = 260;

	public static final int CODE_261 = 261;

	public static final int CODE_262 = 262;

	public static final int CODE_263 = 263;

	public static final int CODE_264 = 264;

	public static final int CODE_265 = 265;

	public static final int CODE_267 = 267;

	public static final int CODE_268 = 268;

	public static final int CODE_269 = 269;

	public static final int CODE_270 = 270;

	public static final int CODE_271 = 271;

	public static final int CODE_272 = 272;

	public static final int CODE_274 = 274;

	public static final int CODE_276 = 276;

	public static final int CODE_277 = 277;

	/**
	 * From 280 through 358 every value is present, with no gaps.
	 */
	public static final int CODE_280 = 280;

	public static final int CODE_281 = 281;

	public static final int CODE_282 = 282;

	public static final int CODE_283 = 283;

	public static final int CODE_284 = 284;

	public static final int CODE_285 = 285;

	public static final int CODE_286 = 286;

	public static final int CODE_287 = 287;

	public static final int CODE_288 = 288;

	public static final int CODE_289 = 289;

	public static final int CODE_290 = 290;

	public static final int CODE_291 = 291;

	public static final int CODE_292 = 292;

	public static final int CODE_293 = 293;

	public static final int CODE_294 = 294;

	public static final int CODE_295 = 295;

	public static final int CODE_296 = 296;

	public static final int CODE_297 = 297;

	public static final int CODE_298 = 298;

	public static final int CODE_299 = 299;

	public static final int CODE_300 = 300;

	public static final int CODE_301 = 301;

	public static final int CODE_302 = 302;

	public static final int CODE_303 = 303;

	public static final int CODE_304 = 304;

	public static final int CODE_305 = 305;

	public static final int CODE_306 = 306;

	public static final int CODE_307 = 307;

	public static final int CODE_308 = 308;

	public static final int CODE_309 = 309;

	public static final int CODE_310 = 310;

	public static final int CODE_311 = 311;

	public static final int CODE_312 = 312;

	public static final int CODE_313 = 313;

	public static final int CODE_314 = 314;

	public static final int CODE_315 = 315;

	public static final int CODE_316 = 316;

	public static final int CODE_317 = 317;

	public static final int CODE_318 = 318;

	public static final int CODE_319 = 319;

	public static final int CODE_320 = 320;

	public static final int CODE_321 = 321;

	public static final int CODE_322 = 322;

	public static final int CODE_323 = 323;

	public static final int CODE_324 = 324;

	public static final int CODE_325 = 325;

	public static final int CODE_326 = 326;

	public static final int CODE_327 = 327;

	public static final int CODE_328 = 328;

	public static final int CODE_329 = 329;

	public static final int CODE_330 = 330;

	public static final int CODE_331 = 331;

	public static final int CODE_332 = 332;

	public static final int CODE_333 = 333;

	public static final int CODE_334 = 334;

	public static final int CODE_335 = 335;

	public static final int CODE_336 = 336;

	public static final int CODE_337 = 337;

	public static final int CODE_338 = 338;

	public static final int CODE_339 = 339;

	public static final int CODE_340 = 340;

	public static final int CODE_341 = 341;

	public static final int CODE_342 = 342;

	public static final int CODE_343 = 343;

	public static final int CODE_344 = 344;

	public static final int CODE_345 = 345;

	public static final int CODE_346 = 346;

	public static final int CODE_347 = 347;

	public static final int CODE_348 = 348;

	public static final int CODE_349 = 349;

	public static final int CODE_350 = 350;

	public static final int CODE_351 = 351;

	public static final int CODE_352 = 352;

	public static final int CODE_353 = 353;

	public static final int CODE_354 = 354;

	public static final int CODE_355 = 355;

	public static final int CODE_356 = 356;

	public static final int CODE_357 = 357;

	/**
	 * The highest value. These are compile-time constants, copied into the classes that use them,
	 * so changing a value requires recompiling those classes.
	 */
	public static final int CODE_358 = 358;

}
